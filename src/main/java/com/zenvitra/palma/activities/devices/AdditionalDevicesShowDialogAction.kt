/*
 * Click handler that hides the device menu, then calls setShowDialog with true so the caller shows
 * its dialog.
 */
package com.zenvitra.palma.activities.devices

import androidx.compose.runtime.MutableState

internal class AdditionalDevicesShowDialogAction(
    private val setShowDialog: (Boolean) -> Unit,
    private val showDeviceMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showDeviceMenu.value = false
        setShowDialog(true)
    }
}
