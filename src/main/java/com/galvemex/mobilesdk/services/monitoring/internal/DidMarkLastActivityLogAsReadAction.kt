/*
 * Completes a mark-last-activity-log-as-read request by reporting to every callback in
 * markActivityLogCallbacks, then clearing that queue. A null map fails the callbacks with
 * OperationReturnedNull. An empty map fails them with an InternalError saying there are no unread
 * activity logs. Otherwise each known device is checked for ACTIVITY_LOG support and its error
 * flag, and Unit with the gathered errors goes to sendResultsToCallback for each callback.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.monitoring.MODeviceResult
import com.galvemex.monitoring.MOFeature

/**
 * This action notifies all pending markLastActivityLogAsRead callbacks with the prior results.
 *
 * [results] A map of MonitoringDeviceResults for each device.
 */
internal class DidMarkLastActivityLogAsReadAction(
    private val results: Map<String, MODeviceResult>?,
    private val delegate: MonitoringDelegate
) : () -> Unit {

    override fun invoke() {
        if (results == null) {
            delegate.markActivityLogCallbacks.forEach { it?.invoke(AsyncResult.Failure(SMError.OperationReturnedNull())) }
            delegate.markActivityLogCallbacks.clear()
            return
        }
        // An empty map is turned into a failure here rather than being passed onward as Unit with
        // an empty error list.
        if (results.isEmpty()) {
            delegate.markActivityLogCallbacks.forEach { it?.invoke(AsyncResult.Failure(SMError.InternalError("Failed to MarkActivityLogAsRead: Reason - No Unread ActivityLogs"))) }
            delegate.markActivityLogCallbacks.clear()
            return
        }

        val errors = ArrayList<SMError>()
        for (deviceKeySet in results.entries) {
            // Unknown serials add no error, so a map holding only unknown serials reaches the
            // callbacks with an empty error list, unlike an empty map.
            val device = delegate.monitoredDevices[deviceKeySet.key] ?: continue
            val moDeviceResult = deviceKeySet.value

            // Check if device supports markLastActivityLogAsRead
            if (delegate.devicesFeatures?.get(device)?.availableFeatures?.contains(MOFeature.ACTIVITY_LOG) == false) {
                val sNException = SMError.InvalidRequest(
                    reason = InvalidRequestReason.Unavailable(
                        "Failed to MarkActivityLogAsRead, reason: not supported on device: ${device.bluetoothName}"
                    )
                )
                errors.add(sNException)
                continue
            }

            // Reached only when the feature is listed or the features are unknown, since a null
            // lookup compares unequal to false.
            if (moDeviceResult.error) {
                val sNException = SMError.InternalError(
                    "Failed to MarkActivityLogAsRead for device: ${device.bluetoothName}"
                )
                errors.add(sNException)
            }
        }

        delegate.markActivityLogCallbacks.forEach { callback ->
            delegate.sendResultsToCallback(Unit, errors, callback)
        }

        delegate.markActivityLogCallbacks.clear()
    }
}
