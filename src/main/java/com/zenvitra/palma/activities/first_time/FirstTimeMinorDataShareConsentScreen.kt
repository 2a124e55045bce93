package com.zenvitra.palma.activities.first_time

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zenvitra.palma.R

/** The button text for the minor data share consent screen
 */
private val ContinueButtonText: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.txt_continue))
}
