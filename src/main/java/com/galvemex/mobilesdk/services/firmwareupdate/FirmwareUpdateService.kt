/*
 * Device-service contract for firmware updates: per-device update state is published as an
 * observable map keyed by paired device, and the check, prepare and update steps report
 * asynchronously through callbacks.
 */
package com.galvemex.mobilesdk.services.firmwareupdate

import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceService
import com.galvemex.mobilesdk.services.common.PairedDevice

interface FirmwareUpdateService : DeviceService {
    val updateState: Observable<Map<PairedDevice, FirmwareUpdateState>>

    /**
     * Results are keyed by paired device, so one call can return update info for several devices
     * at once.
     */
    fun checkForUpdate(languageCode: String, countryCode: String, result: (AsyncResult<Map<PairedDevice, FirmwareUpdateInfo>, SMError>) -> Unit)
    fun checkPreconditions(): Map<FirmwareUpdatePrecondition, FirmwareUpdatePreconditionResult>
    fun prepareFirmware(progress: (Float?) -> Unit, result: (AsyncResult<Unit, SMError>) -> Unit)
    fun updateFirmware(progress: (Float?) -> Unit, result: (AsyncResult<Unit, SMError>) -> Unit)
}
