/*
 * Menu click handler that hides the device menu, then passes true to setShowRemoveLeftDeviceDialog
 * so the caller's state shows that dialog.
 */
package com.zenvitra.palma.activities.devices

import androidx.compose.runtime.MutableState

internal class DeviceInfoRemoveLeftAction(
    private val setShowRemoveLeftDeviceDialog: (Boolean) -> Unit,
    private val showDeviceMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showDeviceMenu.value = false
        setShowRemoveLeftDeviceDialog(true)
    }
}
