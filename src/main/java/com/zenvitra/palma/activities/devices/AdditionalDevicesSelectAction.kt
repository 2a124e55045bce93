/*
 * Click handler for an additional-device menu entry: it hides the menu, then launches the view
 * model's selectDevice for this device in the given coroutine scope.
 */
package com.zenvitra.palma.activities.devices

import androidx.compose.runtime.MutableState
import com.zenvitra.palma.models.InternalDevice
import com.zenvitra.palma.viewmodels.devices.EditGroupViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AdditionalDevicesSelectAction(
    private val composableScope: CoroutineScope,
    private val showDeviceMenu: MutableState<Boolean>,
    private val viewModel: EditGroupViewModel,
    private val device: InternalDevice,
) : () -> Unit {
    override fun invoke() {
        showDeviceMenu.value = false

        // The launch does not block, so invoke returns before selection completes and the menu is
        // already hidden by then.
        composableScope.launch { viewModel.selectDevice(device) }
    }
}
