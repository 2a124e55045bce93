/*
 * Reports the outcome of withdrawing activity-data consent on each device in a batch to every
 * queued withdraw callback, then clears that queue. No data comes back on success, so the
 * callbacks receive Unit together with whatever per-device errors were collected.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.configuration.ConfigurationFailureReason
import com.galvemex.monitoring.MODeviceActivityDataConsentWriteResult
import com.galvemex.monitoring.MOFeature

internal class MonitoringDelegateDidWithdrawActivityDataConsentRecord(
    private val results: Map<String, MODeviceActivityDataConsentWriteResult>?,
    private val owner: MonitoringDelegate,
) : () -> Unit {
    override fun invoke() {
        // A null batch fails each queued callback with OperationReturnedNull.
        if (results == null) {
            owner.withdrawActivityDataConsentCallbacks.forEach { it?.invoke(AsyncResult.Failure(SMError.OperationReturnedNull())) }
            owner.withdrawActivityDataConsentCallbacks.clear()
            return
        }

        val errors: MutableList<SMError> = mutableListOf()
        results.forEach {
            val device = owner.monitoredDevices.get(it.key) ?: return@forEach
            // This prefix is shared by the unsupported and internal-error messages; the
            // outdated-consent error carries no device name.
            val errorString = "Failed to withdrawActivityDataConsentRecord for device ${device.bluetoothName}, reason:"

            if (owner.devicesFeatures?.get(device)?.availableFeatures?.contains(MOFeature.ACTIVITY_DATA_CONSENT) == false) {
                errors.add(
                    SMError.InvalidRequest(
                        reason = InvalidRequestReason.Unavailable("$errorString not supported")
                    )
                )
            } else if (it.value.wasConsentOutdated) {
                // The checks run in the order unsupported, outdated, hasError. A device with
                // outdated consent therefore reports ActivityLoggingConsentOutdated even if
                // hasError is also set, and a device that passes all three checks adds nothing.
                errors.add(
                    SMError.ConfigurationFailure(
                        reason = ConfigurationFailureReason.ActivityLoggingConsentOutdated()
                    )
                )
            } else if (it.value.hasError) {
                errors.add(SMError.InternalError("$errorString internal error"))
            }
        }
        owner.withdrawActivityDataConsentCallbacks.forEach {
            owner.sendResultsToCallback(
                Unit,
                errors,
                it
            )
        }
        owner.withdrawActivityDataConsentCallbacks.clear()
    }
}
