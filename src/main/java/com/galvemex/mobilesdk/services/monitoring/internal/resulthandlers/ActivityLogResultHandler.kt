/*
 * Converts a per-serial-number activity log result from the monitoring layer into per-device
 * ActivityLog values and delivers it to every queued callback through the handler. A null map
 * yields OperationReturnedNull for each callback. Otherwise the base class decides between success
 * and errors, and errors take precedence. The queue is cleared after each delivery, so a later
 * request starts with no pending callbacks.
 */
package com.galvemex.mobilesdk.services.monitoring.internal.resulthandlers

import android.os.Handler
import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.internal.asyncCond
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.monitoring.ActivityLog
import com.galvemex.monitoring.MOActivityLog
import com.galvemex.monitoring.MODeviceFeature
import com.galvemex.monitoring.MOFeature

internal class ActivityLogResultHandler(
    private val handler: Handler,
    internal val monitoredDevices: Map<String, PairedDevice>,
    internal val devicesFeatures: Map<PairedDevice, MODeviceFeature>?,
    result: ((AsyncResult<Map<PairedDevice, ActivityLog>, SMError>) -> Unit)?)
    : BaseResultHandler<Map<String, MOActivityLog>?, Map<PairedDevice, ActivityLog>>(result) {

    override fun handleOnSuccess(results: Map<String, MOActivityLog>?) {
        handler.asyncCond {
            if (results == null) {
                resultCallbacks.forEach {
                    it?.invoke(AsyncResult.Failure(SMError.OperationReturnedNull()))
                }
                resultCallbacks.clear()
                return@asyncCond
            }
            val errorResults = arrayListOf<SMError>()
            val successResults = mutableMapOf<PairedDevice, ActivityLog>()
            results.forEach {
                val device = monitoredDevices[it.key]
                // Entries whose serial number is not a monitored device are skipped silently and
                // add neither a result nor an error.
                if (device == null) {
                    return@forEach
                }

                val deviceFeature = devicesFeatures?.get(device)
                // The device is reported as unsupported only when its feature list is known and
                // lacks ACTIVITY_LOG; a missing list falls through to the device's own error flag.
                if (deviceFeature != null && deviceFeature.availableFeatures != null
                    && !deviceFeature.availableFeatures.contains(MOFeature.ACTIVITY_LOG)) {
                    val errorMessage = "Failed to readActivityLog, reason: not supported on device: ${device.bluetoothName}"
                    errorResults.add(SMError.InvalidRequest(InvalidRequestReason.Unavailable(errorMessage)))
                } else if (it.value.hasError) {
                    errorResults.add(SMError.InternalError("Failed to readActivityLog for device: ${device.bluetoothName}"))
                } else {
                    successResults[device] = ActivityLog(
                        it.value.activityLogJson,
                        it.value.isCompleted
                    )
                }
            }

            // A single error fails every callback even if other devices succeeded, and an empty
            // results map yields a Success with an empty map.
            resultCallbacks.forEach {
                sendResultsToCallback(successResults, errorResults, it)
            }
            // Clearing the queue makes hasExistingRequest return false again.
            resultCallbacks.clear()
        }
    }
}
