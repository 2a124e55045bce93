/*
 * Private suspend wrapper that delegates to saveChangesAndGoBack; only coroutines in this file can
 * call it.
 */
package com.zenvitra.palma.activities.devices

import com.zenvitra.palma.viewmodels.devices.AllDevicesViewModel

private suspend fun AllDevicesViewModel.saveAndGoBack() {
    saveChangesAndGoBack()
}
