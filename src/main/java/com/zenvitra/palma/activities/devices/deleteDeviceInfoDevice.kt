/*
 * Suspending wrapper around deleteDevice that accepts a nullable device but requires it non-null,
 * throwing NullPointerException otherwise.
 */
package com.zenvitra.palma.activities.devices

import com.zenvitra.palma.models.InternalDevice
import com.zenvitra.palma.viewmodels.devices.EditGroupViewModel

internal suspend fun deleteDeviceInfoDevice(
    viewModel: EditGroupViewModel,
    device: InternalDevice?
) {
    viewModel.deleteDevice(device!!)
}
