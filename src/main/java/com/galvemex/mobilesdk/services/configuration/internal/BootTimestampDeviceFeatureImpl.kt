/*
 * Exposes the boot timestamp write as a per-device feature. It mirrors which of its devices
 * support MOFeature.BOOT_TIMESTAMP into featureStates, using the service's devicesFeaturesState
 * observable. A write request is checked on the service handler, then handed to Configuring, and
 * the caller's callback waits on the monitoring delegate for the outcome. dispose must be called
 * to stop receiving feature updates.
 */
package com.galvemex.mobilesdk.services.configuration.internal

import android.os.Handler
import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.ObserverToken
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.internal.TAG
import com.galvemex.mobilesdk.common.internal.asyncCond
import com.galvemex.mobilesdk.requiredinterface.Logger
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceFeatureState
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.configuration.BootTimestampDeviceFeature
import com.galvemex.mobilesdk.services.monitoring.internal.MonitoringDelegate
import com.galvemex.monitoring.MOFeature
import java.lang.ref.WeakReference

internal class BootTimestampDeviceFeatureImpl(
    private val devices: Set<PairedDevice>,
    private val configuring: Configuring,
    private val serviceImpl: ConfigurationServiceImpl
) : BootTimestampDeviceFeature {
    private val handler: Handler = serviceImpl.handler
    private val logger: Logger = serviceImpl.logger
    private val delegate: WeakReference<MonitoringDelegate> = serviceImpl.monitoringDelegate

    /**
     * Starts empty and is filled only once devicesFeaturesState reports features; observers are
     * notified on the service handler.
     */
    override val featureStates: Observable<Map<PairedDevice, DeviceFeatureState>> =
        Observable(mapOf(), handler, logger)

    private var featureStatesObserverToken: ObserverToken? = null

    init {
        // Registering in init means feature states track the service from construction on; the
        // token is kept so that dispose can unregister.
        featureStatesObserverToken = serviceImpl.devicesFeaturesState.register(::updateFeatureStates)
    }

    /**
     * Stops feature state updates. Calling it twice does nothing more, because the token is
     * cleared after the first call.
     */
    internal fun dispose() {
        featureStatesObserverToken?.unregister()
        featureStatesObserverToken = null
    }

    // MARK: - BootTimestampDeviceFeature

    override fun write(result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        // Checks disposal on the caller's thread before queueing, so using a disposed service
        // fails straight away rather than later on the handler.
        serviceImpl.throwIfDisposed()

        handler.asyncCond {
            logger.debug(TAG, "Write boot timestamp")

            // When the service cannot serve a boot timestamp request, the callback has already
            // been given a result, so the block only returns.
            if (serviceImpl.checkIfServiceCannotPerformRequest(
                    "writeBootTimestamp",
                    result,
                    MOFeature.BOOT_TIMESTAMP
                )
            ) {
                return@asyncCond
            }

            // Only one write may be in flight at a time. A second request fails with InvalidState
            // instead of being queued. A cleared delegate counts as not writing.
            if (delegate.get()?.isWritingBootTimestamp() == true) {
                val reason = "An existing boot timestamp write is in progress, please try again later"
                logger.debug(TAG, "could not write boot timestamp, reason: $reason")
                result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState(reason))))
                return@asyncCond
            }

            // The callback is registered before the write starts, so the delegate already holds it
            // when the result arrives. If the delegate has been collected, the write still goes
            // out but no result is delivered.
            delegate.get()?.addWriteBootTimestampCallback(result)
            configuring.writeBootTimestamp()
        }
    }

    // MARK: - Private Helpers

    private fun updateFeatureStates(deviceFeatures: Map<PairedDevice, List<MOFeature>>) {
        // Lists only devices that appear in both this feature's set and the reported map. For
        // example, devices {A, B} with a report for {A, C} gives a map holding just A.
        val states = devices.filter { deviceFeatures.keys.contains(it) }
            .map {
                val isSupported = deviceFeatures[it]?.contains(MOFeature.BOOT_TIMESTAMP) ?: false
                it to if (isSupported) DeviceFeatureState.SUPPORTED else DeviceFeatureState.NOT_SUPPORTED
            }.toMap()

        // Publishes only on a real change, so repeated identical reports do not wake observers.
        if (states != featureStates.value) {
            featureStates.value = states
        }
    }
}
