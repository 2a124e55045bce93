/*
 * Module-wide suspend wrapper that delegates to saveChangesAndGoBack; it must be called from a
 * coroutine.
 */
package com.zenvitra.palma.activities.devices

import com.zenvitra.palma.viewmodels.devices.AllDevicesViewModel

internal suspend fun AllDevicesViewModel.saveAndGoBack() {
    saveChangesAndGoBack()
}
