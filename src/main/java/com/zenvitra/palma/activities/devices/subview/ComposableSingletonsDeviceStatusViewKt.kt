/*
 * Supplies two fixed composable lambdas for the device status view: an OK button label for
 * RowScope slots and a bold 18 sp connection-error title for slots with no receiver.
 */
package com.zenvitra.palma.activities.devices.subview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.zenvitra.palma.R

object ComposableSingletonsDeviceStatusViewKt {
    /**
     * Sets weight W500 but no font size, so the size comes from the surrounding text style.
     */
    internal val okButtonText: @Composable RowScope.() -> Unit = @Composable { Text(
        text = stringResource(R.string.txt_ok),
        fontWeight = FontWeight.W500
    ) }

    /**
     * A plain () -> Unit, unlike okButtonText, so it fits slots that give no RowScope receiver.
     */
    internal val connectionErrorTitle: @Composable () -> Unit = @Composable { Text(
        text = stringResource(R.string.txt_connection_error),
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 22.sp
    ) }

}
