/*
 * Delivers the outcome of a tap sensitivity write to each callback waiting in
 * updateTapSensitivityCallbacks, clears that list and then calls tapSensitivityChangeListener,
 * whether or not results arrived. Each known device is first checked for TAP_SENSITIVITY support
 * and then for hasError, adding at most one error to a list shared by all callbacks.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.monitoring.MODeviceTapSensitivityResponse
import com.galvemex.monitoring.MOFeature

/**
 * Delivers the results of writing the tap sensitivity to the pending callbacks and notifies the change listener
 */
internal class MonitoringDelegateDidWriteTapSensitivityCallback(private val results: Map<String, MODeviceTapSensitivityResponse>?, private val monitoringDelegate: MonitoringDelegate) : Function0<Unit> {
    override fun invoke() {
        // With no result map, every pending callback fails with OperationReturnedNull, and the
        // listener is still notified after the list is cleared.
        if (results == null) {
            monitoringDelegate.updateTapSensitivityCallbacks.forEach {
                it?.invoke(AsyncResult.Failure(SMError.OperationReturnedNull()))
            }
            monitoringDelegate.updateTapSensitivityCallbacks.clear()
            monitoringDelegate.tapSensitivityChangeListener?.onTapSensitivityChanged()
            return
        }

        val errors = mutableListOf<SMError>()
        results.entries.forEach {
            val device = monitoringDelegate.monitoredDevices[it.key] ?: return@forEach
            // Example: one device listed without TAP_SENSITIVITY and one whose response has
            // hasError gives errors of InvalidRequest then InternalError, in the map's iteration
            // order.
            if (monitoringDelegate.devicesFeatures?.get(device)?.availableFeatures?.contains(MOFeature.TAP_SENSITIVITY) == false) {
                val message = "Failed to writeTapSensitivity, reason: not supported on device: ${device.bluetoothName}"
                errors.add(SMError.InvalidRequest(InvalidRequestReason.Unavailable(message)))
                return@forEach
            }

            if (it.value.hasError) {
                val message = "Failed to writeTapSensitivity for device: ${device.bluetoothName}"
                errors.add(SMError.InternalError(message))
            }
        }

        monitoringDelegate.updateTapSensitivityCallbacks.forEach {
            monitoringDelegate.sendResultsToCallback(Unit, errors, it)
        }
        // Clearing after delivery means a later write starts with an empty queue instead of
        // answering these callbacks again.
        monitoringDelegate.updateTapSensitivityCallbacks.clear()
        monitoringDelegate.tapSensitivityChangeListener?.onTapSensitivityChanged()
    }
}
