/*
 * Suspending wrapper that asks the view model to remove every device in its group.
 */
package com.zenvitra.palma.activities.devices

import com.zenvitra.palma.viewmodels.devices.EditGroupViewModel

internal suspend fun removeAllDevices(viewModel: EditGroupViewModel) {
    viewModel.removeAllDevicesInGroup()
}
