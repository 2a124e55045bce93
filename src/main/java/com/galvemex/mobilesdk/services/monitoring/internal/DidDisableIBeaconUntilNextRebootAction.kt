/*
 * Finishes a request to disable iBeacon until the next reboot by checking each device's result and
 * collecting an SMError for every unsupported or failed device. Unit plus those errors is then
 * passed to sendResultsToCallback for each queued callback in
 * disableIBeaconUntilNextRebootCallbacks. A null result map instead fails every callback with
 * OperationReturnedNull. The queue is cleared on both paths once notification is done.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.monitoring.MODeviceResult
import com.galvemex.monitoring.MOFeature

/**
 * This action notifies all callbacks that are registered for the DisableIBeaconUntilNextRebootCallback with the
 * prior response.
 *
 * [results] A map of MonitoringDeviceResults for each device.
 */
internal class DidDisableIBeaconUntilNextRebootAction(
    private val results: Map<String, MODeviceResult>?,
    private val delegate: MonitoringDelegate
) : () -> Unit {

    override fun invoke() {
        if (results == null) {
            delegate.disableIBeaconUntilNextRebootCallbacks.forEach { it?.invoke(AsyncResult.Failure(SMError.OperationReturnedNull())) }
            delegate.disableIBeaconUntilNextRebootCallbacks.clear()
            return
        }

        val errors = ArrayList<SMError>()
        for (deviceKeySet in results.entries) {
            val device = delegate.monitoredDevices[deviceKeySet.key] ?: continue
            // There is no per-device success value, so a device that passes both checks adds
            // nothing. Unknown serials are skipped without an error.
            val moDeviceResult = deviceKeySet.value

            // Check if device supports disableIBeaconUntilNextReboot
            if (delegate.devicesFeatures?.get(device)?.availableFeatures?.contains(MOFeature.I_BEACON) == false) {
                val sNException = SMError.InvalidRequest(
                    reason = InvalidRequestReason.Unavailable(
                        "Failed to disableIBeacon, reason: not supported on device: ${device.bluetoothName}"
                    )
                )
                errors.add(sNException)
                continue
            }

            // The feature check runs first, so an unsupported device reports InvalidRequest even
            // if its error flag is also set, giving at most one error per device.
            if (moDeviceResult.error) {
                val sNException = SMError.InternalError(
                    "Failed to disableIBeacon for device: ${device.bluetoothName}"
                )
                errors.add(sNException)
            }
        }

        // notify callbacks
        delegate.disableIBeaconUntilNextRebootCallbacks.forEach { callback ->
            delegate.sendResultsToCallback(Unit, errors, callback)
        }

        delegate.disableIBeaconUntilNextRebootCallbacks.clear()
    }
}
