/*
 * Handles the reply to an activity-data consent read: each reply key is matched to a monitored
 * PairedDevice and produces either a converted consent record or an SMError. Results and errors go
 * together through sendResultsToCallback to every callback in readActivityDataConsentCallbacks,
 * and then that list is emptied. A null reply instead fails every pending callback with
 * OperationReturnedNull.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.configuration.ActivityLoggingConsent
import com.galvemex.mobilesdk.services.configuration.internal.toActivityDataConsentRecord
import com.galvemex.monitoring.MODeviceActivityDataConsentRecord
import com.galvemex.monitoring.MOFeature

internal class DidReadActivityDataConsentRecordTask(
    val monitoringDelegate: MonitoringDelegate,
    val results: Map<String, MODeviceActivityDataConsentRecord>?
) : () -> Unit {

    override fun invoke() {
        // A null map means there is no reply at all, so every pending callback gets a failure, and
        // null entries in the list are skipped by the safe call.
        if (results == null) {
            monitoringDelegate.readActivityDataConsentCallbacks.forEach { callback ->
                callback?.invoke(AsyncResult.Failure(SMError.OperationReturnedNull()))
            }
            // Clearing after delivery answers each queued callback once, and the next read starts
            // with an empty list.
            monitoringDelegate.readActivityDataConsentCallbacks.clear()
            return
        }

        val filteredDict = mutableMapOf<PairedDevice, ActivityLoggingConsent>()
        val errors = mutableListOf<SMError>()

        for (result in results){
            // Keys that match no monitored device are dropped without an error.
            val device = monitoringDelegate.monitoredDevices[result.key] ?: continue
            val availableFeatures = monitoringDelegate.devicesFeatures?.get(device)?.availableFeatures
            // A null feature list counts as supported, so only a known list that lacks
            // ACTIVITY_DATA_CONSENT gives the Unavailable error, and that check wins over
            // hasError.
            if (availableFeatures != null && !availableFeatures.contains(MOFeature.ACTIVITY_DATA_CONSENT)){
                errors.add(SMError.InvalidRequest(
                    InvalidRequestReason.Unavailable("Failed to readActivityDataConsentRecord, reason: not supported on device: ${device.bluetoothName}")
                ))
            }
            else if (result.value.hasError){
                errors.add(
                    SMError.InternalError("Failed to readActivityDataConsentRecord for device: ${device.bluetoothName}")
                )
            }
            else {
                filteredDict[device] = result.value.activityDataConsentRecord.toActivityDataConsentRecord()
            }
        }

        monitoringDelegate.readActivityDataConsentCallbacks.forEach {
            callback -> monitoringDelegate.sendResultsToCallback(filteredDict, errors, callback)
        }
        monitoringDelegate.readActivityDataConsentCallbacks.clear()
    }
}
