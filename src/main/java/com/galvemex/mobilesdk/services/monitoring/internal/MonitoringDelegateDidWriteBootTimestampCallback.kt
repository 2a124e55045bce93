/*
 * Reports the outcome of a boot timestamp write to every callback queued in the delegate's
 * writeBootTimestampCallbacks, then empties that list so each waiting caller is answered once. A
 * null result map fails all callbacks at once. Otherwise, problems from each device are collected
 * into one shared error list, and every callback receives that list through sendResultsToCallback.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.monitoring.MODeviceResult
import com.galvemex.monitoring.MOFeature

/**
 * Delivers the results of writing the boot timestamp to the pending callbacks
 */
internal class MonitoringDelegateDidWriteBootTimestampCallback(private val results: Map<String, MODeviceResult>?, private val monitoringDelegate: MonitoringDelegate) : Function0<Unit> {
    override fun invoke() {
        // A null map means no per-device results came back, so each queued callback is failed
        // directly with OperationReturnedNull.
        if (results == null) {
            monitoringDelegate.writeBootTimestampCallbacks.forEach {
                it?.invoke(AsyncResult.Failure(SMError.OperationReturnedNull()))
            }
            monitoringDelegate.writeBootTimestampCallbacks.clear()
            return
        }

        val errors = mutableListOf<SMError>()
        results.entries.forEach {
            val device = monitoringDelegate.monitoredDevices[it.key] ?: return@forEach
            // The test is == false, so a device counts as unsupported only when its feature list
            // is known and lacks BOOT_TIMESTAMP. If devicesFeatures, the device entry or its list
            // is null, the result falls through to the error flag check.
            if (monitoringDelegate.devicesFeatures?.get(device)?.availableFeatures?.contains(MOFeature.BOOT_TIMESTAMP) == false) {
                val message = "Failed to writeBootTimestamp, reason: not supported on device: ${device.bluetoothName}"
                errors.add(SMError.InvalidRequest(InvalidRequestReason.Unavailable(message)))
                return@forEach
            }

            if (it.value.error) {
                val message = "Failed to writeBootTimestamp for device: ${device.bluetoothName}"
                errors.add(SMError.InternalError(message))
            }
        }

        monitoringDelegate.writeBootTimestampCallbacks.forEach {
            monitoringDelegate.sendResultsToCallback(Unit, errors, it)
        }
        monitoringDelegate.writeBootTimestampCallbacks.clear()
    }
}
