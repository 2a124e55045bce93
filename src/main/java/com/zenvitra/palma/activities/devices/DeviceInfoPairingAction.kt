/*
 * Menu click handler that hides the device menu and then calls the view model's gotoPairing
 * directly on the calling thread, with no coroutine launched.
 */
package com.zenvitra.palma.activities.devices

import androidx.compose.runtime.MutableState
import com.zenvitra.palma.viewmodels.devices.EditGroupViewModel

internal class DeviceInfoPairingAction(
    private val viewModel: EditGroupViewModel,
    private val showDeviceMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showDeviceMenu.value = false

        viewModel.gotoPairing()
    }
}
