/*
 * Reports the outcome of writing HFP wide band speech support to each callback queued in
 * toggleHfpWideBandStateCallbacks, clears that queue and notifies hfpWideBandChangedListener, on
 * the null path as well. Each result is checked in a fixed order: unknown key, CROS_TX device,
 * missing HFP_WIDE_BAND feature, then the hasError flag. The first of these that matches decides
 * what, if anything, that device adds to the shared error list.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.CrosIdentification
import com.galvemex.monitoring.MOFeature
import com.galvemex.monitoring.MOHfpSupportWideBandSpeech

/**
 * Delivers the results of writing the hfp wide band speech support to the pending callbacks and notifies the change listener
 */
internal class MonitoringDelegateDidWriteHfpSupportWideBandSpeechCallback(private val results: Map<String, MOHfpSupportWideBandSpeech>?, private val monitoringDelegate: MonitoringDelegate) : Function0<Unit> {
    override fun invoke() {
        if (results == null) {
            monitoringDelegate.toggleHfpWideBandStateCallbacks.forEach {
                it?.invoke(AsyncResult.Failure(SMError.OperationReturnedNull()))
            }
            monitoringDelegate.toggleHfpWideBandStateCallbacks.clear()
            monitoringDelegate.hfpWideBandChangedListener?.onHfpWideBandChanged()
            return
        }

        val errors = mutableListOf<SMError>()
        results.entries.forEach {
            val device = monitoringDelegate.monitoredDevices[it.key] ?: return@forEach
            // Devices identified as CROS_TX are skipped before the feature and error checks, so
            // they never add an error, even when their result has hasError set.
            if (device.crosIdentification.value == CrosIdentification.CROS_TX) {
                return@forEach
            }
            // Only an explicit false counts as unsupported. A null features map, a device missing
            // from it or a null feature list lets the result reach the hasError check.
            if (monitoringDelegate.devicesFeatures?.get(device)?.availableFeatures?.contains(MOFeature.HFP_WIDE_BAND) == false) {
                val message = "Failed to writeHfpWideBand, reason: not supported on device: ${device.bluetoothName}"
                errors.add(SMError.InvalidRequest(InvalidRequestReason.Unavailable(message)))
                return@forEach
            }

            if (it.value.hasError) {
                val message = "Failed to writeHfpWideBand for device: ${device.bluetoothName}"
                errors.add(SMError.InternalError(message))
            }
        }

        // Every callback receives the same error list, which is empty when all devices succeeded
        // or were skipped.
        monitoringDelegate.toggleHfpWideBandStateCallbacks.forEach {
            monitoringDelegate.sendResultsToCallback(Unit, errors, it)
        }
        monitoringDelegate.toggleHfpWideBandStateCallbacks.clear()
        monitoringDelegate.hfpWideBandChangedListener?.onHfpWideBandChanged()
    }
}
