/*
 * Validates activity-logging consent requests and passes them to the Configuring layer, with
 * replies expected through callbacks registered on the monitoring delegate. Each method checks
 * disposal on the caller's thread, then runs its body on the service handler through asyncCond.
 * There it asks the service whether the request can proceed and rejects a request while one of the
 * same kind is in progress. For give and withdraw it also rejects keys outside 0..65535. The
 * callback is registered on the delegate before the Configuring call is made.
 */
package com.galvemex.mobilesdk.services.configuration.internal

import android.os.Handler

import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.internal.asyncCond
import com.galvemex.mobilesdk.common.internal.getTAG
import com.galvemex.mobilesdk.requiredinterface.Logger
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.configuration.ActivityLoggingConsent
import com.galvemex.mobilesdk.services.configuration.ConfigurationFailureReason
import com.galvemex.mobilesdk.services.monitoring.internal.MonitoringDelegate
import com.galvemex.monitoring.MOFeature

import java.lang.ref.WeakReference
import java.util.Date

internal class ActivityLoggingConsentDeviceFeatureImpl internal constructor(
    private val configuring: Configuring,
    private val serviceImpl: ConfigurationServiceImpl
) {
    companion object {
        /**
         * The range is inclusive, so keys 0 and 65535 pass while -1 and 65536 fail with
         * ActivityLoggingDataStatementKeyOutOfBound.
         */
        const val MIN_ALLOWED_DATA_STATEMENT_KEY: Int = 0
        // Upper bound of an unsigned 16-bit key
        const val MAX_ALLOWED_DATA_STATEMENT_KEY: Int = 65535
    }

    private val handler: Handler = serviceImpl.handler
    private val logger: Logger = serviceImpl.logger
    /**
     * Held weakly. If get() returns null, the in-progress checks below evaluate to false and no
     * callback is registered, but the Configuring call is still made.
     */
    private val delegate: WeakReference<MonitoringDelegate> = serviceImpl.monitoringDelegate

    internal fun readActivityDataConsent(result: ((AsyncResult<Map<PairedDevice, ActivityLoggingConsent>, SMError>) -> Unit)?) {
        // Throws on the caller's thread before anything is queued, so disposal is reported
        // synchronously rather than through result.
        serviceImpl.throwIfDisposed()

        asyncCond(handler) {
            // The service helper receives result and the feature tag; when it returns true the
            // block stops without touching the delegate or Configuring.
            if (serviceImpl.checkIfServiceCannotPerformRequest("readActivityLogConsent", result, MOFeature.ACTIVITY_DATA_CONSENT)) {
                return@asyncCond
            }

            // Only one read may be pending at a time; a second read fails at once with
            // InvalidState instead of being queued.
            if (delegate.get()?.isReadingActivityLoggingConsent() == true) {
                val message =
                    "An existing activity logging consent reading is in progress, please try again later"
                logger.debug(getTAG(), "could not read activity logging consent, reason: $message")
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.InvalidRequest(InvalidRequestReason.InvalidState(message))
                    )
                )
                return@asyncCond
            }

            // The callback is registered first so the delegate already holds it when the read is
            // issued.
            delegate.get()?.addReadActivityDataConsentCallback(result)
            configuring.readActivityLoggingConsent()
        }
    }

    internal fun giveActivityDataConsent(
        dataStatementKey: Int,
        result: ((AsyncResult<Unit, SMError>) -> Unit)?
    ) {
        serviceImpl.throwIfDisposed()

        asyncCond(handler) {
            if (serviceImpl.checkIfServiceCannotPerformRequest("giveActivityDataConsent", result, MOFeature.ACTIVITY_DATA_CONSENT)) {
                return@asyncCond
            }

            // The in-progress check comes before the key check here, so a busy service reports
            // InvalidState even for an out-of-range key.
            if (delegate.get()?.isGivingActivityLoggingConsent() == true) {
                val message =
                    "An existing giveActivityDataConsent is in progress, please try again later."
                logger.debug(getTAG(), "Failed to giveActivityDataConsent, reason: $message")
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.InvalidRequest(InvalidRequestReason.InvalidState(message))
                    )
                )
                return@asyncCond
            }

            // For example, key 70000 fails here with a configuration failure, and key 65535 goes
            // on to be sent.
            if (isOutOfAllowedDataStatementKeyRage(dataStatementKey)) {
                val message =
                    "Failed to give consent, reason: data statement key out of UInt16 bound (${MIN_ALLOWED_DATA_STATEMENT_KEY..MAX_ALLOWED_DATA_STATEMENT_KEY})"
                logger.debug(getTAG(), message)
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.ConfigurationFailure(
                            ConfigurationFailureReason.ActivityLoggingDataStatementKeyOutOfBound()
                        )
                    )
                )
                return@asyncCond
            }

            delegate.get()?.addGiveActivityDataConsentCallback(result)
            // The timestamp is taken when the block runs on the handler, not when the caller
            // invoked this method.
            configuring.giveActivityLoggingConsent(dataStatementKey, Date())
        }
    }

    internal fun withdrawActivityDataConsent(
        dataStatementKey: Int,
        result: ((AsyncResult<Unit, SMError>) -> Unit)?
    ) {
        serviceImpl.throwIfDisposed()

        asyncCond(handler) {
            if (serviceImpl.checkIfServiceCannotPerformRequest("withdrawActivityDataConsent", result, MOFeature.ACTIVITY_DATA_CONSENT)) {
                return@asyncCond
            }

            // Here the key check comes before the in-progress check, the reverse of
            // giveActivityDataConsent, so a bad key is reported even while a withdrawal is
            // pending.
            if (isOutOfAllowedDataStatementKeyRage(dataStatementKey)) {
                val message =
                    "Failed to withdraw consent, reason: data statement key out of bound (${MIN_ALLOWED_DATA_STATEMENT_KEY..MAX_ALLOWED_DATA_STATEMENT_KEY})"
                logger.debug(getTAG(), message)
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.ConfigurationFailure(
                            ConfigurationFailureReason.ActivityLoggingDataStatementKeyOutOfBound()
                        )
                    )
                )
                return@asyncCond
            }

            if (delegate.get()?.isWithdrawingActivityLoggingConsent() == true) {
                val message =
                    "An existing withdrawActivityDataConsent is in progress, please try again later."
                logger.debug(getTAG(), "Failed to withdrawActivityDataConsent, reason: $message")
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.InvalidRequest(InvalidRequestReason.InvalidState(message))
                    )
                )
                return@asyncCond
            }

            delegate.get()?.addWithdrawActivityDataConsentCallback(result)
            // As with give, the callback is added before the request, and the date is taken at
            // handler time.
            configuring.withdrawActivityLoggingConsent(dataStatementKey, Date())
        }
    }

    /**
     * Returns true for any key below 0 or above 65535.
     */
    private fun isOutOfAllowedDataStatementKeyRage(dataStatementKey: Int): Boolean {
        val allowedRange = MIN_ALLOWED_DATA_STATEMENT_KEY..MAX_ALLOWED_DATA_STATEMENT_KEY
        return (dataStatementKey !in allowedRange)
    }
}
