/*
 * Holds the save and cancel button labels for the device exchange dialog, each a RowScope lambda
 * that reads its localized string when composed.
 */
package com.zenvitra.palma.activities.devices.subview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zenvitra.palma.R

object ComposableSingletonsExchangeDeviceDialogKt {
    /**
     * Carries no styling, so the button's default text style applies.
     */
    internal val saveButtonText: @Composable RowScope.() -> Unit = @Composable { Text(
        text = stringResource(R.string.txt_save)
    ) }

    internal val cancelButtonText: @Composable RowScope.() -> Unit = @Composable { Text(
        text = stringResource(R.string.txt_cancel)
    ) }

}
