/*
 * Reports the outcome of an implant cancel request to every callback queued in the delegate's
 * stopImplantOperationCallbacks, then empties that queue. A null result map fails each callback
 * with OperationReturnedNull. Otherwise each entry whose serial maps to a monitored device ends up
 * as either a true flag or an SMError. The collected map and error list then go to the delegate's
 * sendResultsToCallback once per callback.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.monitoring.MODeviceResult
import com.galvemex.monitoring.MOFeature

/**
 * This action notifies all pending implant cancel callbacks with the prior results.
 *
 * [results] A map of MonitoringDeviceResults for each device.
 */
internal class DidCancelImplantOperationAction(
    private val results: Map<String, MODeviceResult>?,
    private val delegate: MonitoringDelegate
) : () -> Unit {

    override fun invoke() {
        // The safe call skips null callback entries. The queue is still cleared, so a later result
        // does not notify the same callbacks again.
        if (results == null) {
            delegate.stopImplantOperationCallbacks.forEach {
                it?.invoke(AsyncResult.Failure(SMError.OperationReturnedNull()))
            }
            delegate.stopImplantOperationCallbacks.clear()
            return
        }

        val errors = ArrayList<SMError>()
        val actualCanceledDevices = mutableMapOf<PairedDevice, Boolean>()

        for (deviceKeySet in results.entries) {
            // Serials not present in monitoredDevices are dropped without adding an error.
            val device = delegate.monitoredDevices[deviceKeySet.key] ?: continue
            // The feature check below counts only when the feature list is known and lacks the
            // feature. A null devicesFeatures, a missing entry or a null availableFeatures yields
            // null, which is not equal to false, so the device goes on to the error flag.
            val moDeviceResult = deviceKeySet.value

            // Check if device supports implant cancel operation
            if (delegate.devicesFeatures?.get(device)?.availableFeatures?.contains(MOFeature.IMPLANT_CANCEL_OPERATION) == false) {
                val sNException = SMError.InvalidRequest(
                    reason = InvalidRequestReason.Unavailable(
                        "Failed to stop implant operation, reason: not supported on device: ${device.bluetoothName}"
                    )
                )
                errors.add(sNException)
                continue
            }

            if (moDeviceResult.error) {
                val sNException = SMError.InternalError(
                    "Failed to cancel implant operation for device: ${device.bluetoothName}"
                )
                errors.add(sNException)
                continue
            }
            // Only devices that pass both checks appear here, always with true; e.g. two devices
            // where one reports error give a one-entry map plus one InternalError.
            actualCanceledDevices[device] = true
        }

        // Notify callbacks
        delegate.stopImplantOperationCallbacks.forEach {
            delegate.sendResultsToCallback(actualCanceledDevices, errors, it)
        }
        delegate.stopImplantOperationCallbacks.clear()
    }
}
