/*
 * Collects implant impedance measurements from per-device results and delivers them to every
 * callback queued in measureImplantImpedancesCallbacks. Each known device's result is sorted into
 * either a map of impedance lists keyed by PairedDevice or an SMError. sendResultsToCallback is
 * then called with that map and the error list once per callback, and the queue is cleared. A null
 * map fails each callback with OperationReturnedNull instead.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.monitoring.MODeviceImplantImpedancesMeasurementResults
import com.galvemex.monitoring.MOFeature
import com.galvemex.monitoring.MOImplantMeasurementState

/**
 * This action notifies all pending implant measure impedances callbacks with the prior results.
 *
 * [results] A map of MonitoringDeviceResults for each device.
 */
internal class DidMeasureImplantImpedancesAction(
    private val results: Map<String, MODeviceImplantImpedancesMeasurementResults>?,
    private val delegate: MonitoringDelegate
) : () -> Unit {

    override fun invoke() {
        if (results == null) {
            delegate.measureImplantImpedancesCallbacks.forEach {
                it?.invoke(AsyncResult.Failure(SMError.OperationReturnedNull()))
            }
            delegate.measureImplantImpedancesCallbacks.clear()
            return
        }

        val sNExceptions = ArrayList<SMError>()
        val actualMeasurements = mutableMapOf<PairedDevice, ArrayList<ArrayList<Int>>>()
        for (deviceKeySet in results.entries) {
            val device = delegate.monitoredDevices[deviceKeySet.key] ?: continue
            val moDeviceResult = deviceKeySet.value
            // res may be null, which makes state null too. Such a device misses the done check and
            // ends in the InternalError branch, with both values printed as null.
            val res = moDeviceResult.implantImpedancesMeasurementResults
            val state = res?.implantMeasurementState

            // Cancellation is checked before feature support and reported as
            // OperationReturnedNull, so a canceled device never yields an unsupported-feature
            // error.
            if (moDeviceResult.wasCanceled) {
                val sNException = SMError.OperationReturnedNull()
                sNExceptions.add(sNException)
                continue
            }

            // Check if device supports implant impedance measurement
            if (delegate.devicesFeatures?.get(device)?.availableFeatures?.contains(MOFeature.IMPLANT_IMPEDANCES_MEASUREMENT) == false) {
                val sNException = SMError.InvalidRequest(
                    reason = InvalidRequestReason.Unavailable(
                        "Failed to measure impedances, reason: not supported on device: " +
                            device.bluetoothName
                    )
                )
                sNExceptions.add(sNException)
                continue
            }

            // Only IMPEDANCE_MEASUREMENT_DONE counts as success. A state equal to that constant
            // implies res is non-null, which is why res is dereferenced directly.
            if (state == MOImplantMeasurementState.IMPEDANCE_MEASUREMENT_DONE) {
                actualMeasurements[device] = res.impedances
                continue
            }

            // Any other state, including null, becomes an InternalError naming the state and the
            // measurement error; e.g. one done device and one with another state give a one-entry
            // map and one error.
            val error = res?.implantMeasurementError
            val sNException = SMError.InternalError(
                "Failed to measure impedances for device: ${device.bluetoothName} " +
                    "state: $state error: $error"
            )
            sNExceptions.add(sNException)
        }

        // notify the callbacks
        delegate.measureImplantImpedancesCallbacks.forEach {
            // The same measurement map and error list are shared by every callback.
            delegate.sendResultsToCallback(actualMeasurements, sNExceptions, it)
        }
        delegate.measureImplantImpedancesCallbacks.clear()
    }
}
