/*
 * An outlined help icon tinted AbTeal, with txt_quick_tour as its content description so screen
 * readers announce the quick tour.
 */
package com.zenvitra.palma.activities.devices

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.HelpOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zenvitra.palma.R
import com.zenvitra.palma.ui.theme.AbTeal

/**
 * The icon of the button that starts the quick tour.
 */
@Composable
fun QuickTourIcon() {
    Icon(
        imageVector = Icons.Outlined.HelpOutline,
        contentDescription = stringResource(R.string.txt_quick_tour),
        tint = AbTeal
    )
}
