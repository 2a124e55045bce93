/*
 * Turns per-device activity data consent write results into errors and delivers them, with Unit as
 * the value, to each callback waiting in giveActivityDataConsentCallbacks through the delegate's
 * sendResultsToCallback. A null map fails every callback with OperationReturnedNull. Each device
 * contributes at most one error, chosen in a fixed order: unsupported feature, then outdated
 * consent, then a general error flag. The callback queue is emptied after either path.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.configuration.ConfigurationFailureReason
import com.galvemex.monitoring.MODeviceActivityDataConsentWriteResult
import com.galvemex.monitoring.MOFeature

/**
 * This action notifies all pending giveActivityDataConsentRecord callbacks with the prior results.
 *
 * [results] A map of activity data consent write results for each device.
 */
internal class DidGiveActivityDataConsentRecordAction(
    private val results: Map<String, MODeviceActivityDataConsentWriteResult>?,
    private val delegate: MonitoringDelegate
) : () -> Unit {

    override fun invoke() {
        if (results == null) {
            delegate.giveActivityDataConsentCallbacks.forEach { it?.invoke(AsyncResult.Failure(SMError.OperationReturnedNull())) }
            delegate.giveActivityDataConsentCallbacks.clear()
            return
        }

        val errors = ArrayList<SMError>()
        for (deviceKeySet in results.entries) {
            // Entries whose serial is not a monitored device are skipped silently.
            val device = delegate.monitoredDevices[deviceKeySet.key] ?: continue
            // The prefix names the device's bluetoothName and is shared by the unsupported and
            // internal-error messages. The feature check that follows fires only when the feature
            // list is known and lacks ACTIVITY_DATA_CONSENT.
            val errorPrefix =
                "Failed to giveActivityDataConsentRecord for device ${device.bluetoothName}, reason:"
            // Check if device supports  giveActivityDataConsentRecord
            if (delegate.devicesFeatures?.get(device)?.availableFeatures?.contains(MOFeature.ACTIVITY_DATA_CONSENT) == false) {
                val sNException = SMError.InvalidRequest(
                    reason = InvalidRequestReason.Unavailable("$errorPrefix not supported")
                )
                errors.add(sNException)
                continue
            }

            // Outdated consent is reported as a ConfigurationFailure and takes precedence over
            // hasError, so a device with both flags yields only the ConfigurationFailure.
            if (deviceKeySet.value.wasConsentOutdated) {
                val sNException =
                    SMError.ConfigurationFailure(reason = ConfigurationFailureReason.ActivityLoggingConsentOutdated())
                errors.add(sNException)
                continue
            }
            if (deviceKeySet.value.hasError) {
                val sNException = SMError.InternalError("$errorPrefix internal error")
                errors.add(sNException)
            }
        }

        // Every callback is handed the same Unit value and the same error list.
        delegate.giveActivityDataConsentCallbacks.forEach { callback ->
            delegate.sendResultsToCallback(Unit, errors, callback)
        }

        delegate.giveActivityDataConsentCallbacks.clear()
    }

}
