/*
 * Suspending wrapper that forwards the device to the view model's deleteDevice, so it must be
 * called from a coroutine.
 */
package com.zenvitra.palma.activities.devices

import com.zenvitra.palma.models.InternalDevice
import com.zenvitra.palma.viewmodels.devices.EditGroupViewModel

internal suspend fun deleteAdditionalDevice(
    viewModel: EditGroupViewModel,
    device: InternalDevice
) {
    viewModel.deleteDevice(device)
}
