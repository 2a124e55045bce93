/*
 * Answers every callback queued in updateDoubleTapControlCallbacks with the outcome of a double
 * tap control write, then clears that queue. It calls doubleTapControlChangedListener on both the
 * null path and the non-null path. Results are keyed by a value looked up in monitoredDevices, and
 * each known device adds at most one error to the shared list.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.monitoring.MODoubleTapControl
import com.galvemex.monitoring.MOFeature

/**
 * Delivers the results of writing the double tap control to the pending callbacks and notifies the change listener
 */
internal class MonitoringDelegateDidWriteDoubleTapControlCallback(private val results: Map<String, MODoubleTapControl>?, private val monitoringDelegate: MonitoringDelegate) : Function0<Unit> {
    override fun invoke() {
        if (results == null) {
            monitoringDelegate.updateDoubleTapControlCallbacks.forEach {
                it?.invoke(AsyncResult.Failure(SMError.OperationReturnedNull()))
            }
            monitoringDelegate.updateDoubleTapControlCallbacks.clear()
            monitoringDelegate.doubleTapControlChangedListener?.onDoubleTapControlChanged()
            return
        }

        val errors = mutableListOf<SMError>()
        results.entries.forEach {
            // Keys with no monitored device are skipped without an error, so a result map holding
            // only such keys delivers an empty error list.
            val device = monitoringDelegate.monitoredDevices[it.key] ?: return@forEach
            // Example: with two devices, one whose known features lack DOUBLE_TAP_CONTROL and one
            // whose result has hasError set, errors ends with one InvalidRequest and one
            // InternalError. The unsupported device's hasError is never read.
            if (monitoringDelegate.devicesFeatures?.get(device)?.availableFeatures?.contains(MOFeature.DOUBLE_TAP_CONTROL) == false) {
                val message = "Failed to writeDoubleTapControl, reason: not supported on device: ${device.bluetoothName}"
                errors.add(SMError.InvalidRequest(InvalidRequestReason.Unavailable(message)))
                return@forEach
            }

            if (it.value.hasError) {
                val message = "Failed to writeDoubleTapControl for device: ${device.bluetoothName}"
                errors.add(SMError.InternalError(message))
            }
        }

        monitoringDelegate.updateDoubleTapControlCallbacks.forEach {
            monitoringDelegate.sendResultsToCallback(Unit, errors, it)
        }
        // The queue is already empty when the listener runs, so the listener sees no pending write
        // callbacks.
        monitoringDelegate.updateDoubleTapControlCallbacks.clear()
        monitoringDelegate.doubleTapControlChangedListener?.onDoubleTapControlChanged()
    }
}
