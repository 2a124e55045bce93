/*
 * Keeps one reusable button label for the device image view, showing the localized change text at
 * 14 sp with normal weight.
 */
package com.zenvitra.palma.activities.devices.subview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.zenvitra.palma.R

object ComposableSingletonsDeviceImageViewKt {
    /**
     * The RowScope receiver lets it go straight into a button content slot, which supplies that
     * scope.
     */
    internal val changeButtonText: @Composable RowScope.() -> Unit = @Composable { Text(
        text = stringResource(R.string.txt_change),
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal
    ) }

}
