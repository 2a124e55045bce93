/*
 * Tracks and controls the iBeacon feature for a fixed set of paired devices. Feature states are
 * derived from the service's device-to-features map and republished through an observable. Disable
 * requests run through the shared handler, are checked against the service, and are then handed to
 * the configuring component. The monitoring delegate is held weakly and tracks completion
 * callbacks. Call dispose to detach from the service's observable.
 */
package com.galvemex.mobilesdk.services.configuration.internal

import android.os.Handler
import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.ObserverToken
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.internal.getTAG
import com.galvemex.mobilesdk.common.internal.asyncCond
import com.galvemex.mobilesdk.requiredinterface.Logger
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceFeatureState
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.configuration.IBeaconDeviceFeature
import com.galvemex.mobilesdk.services.monitoring.internal.MonitoringDelegate
import com.galvemex.monitoring.MOFeature
import java.lang.ref.WeakReference

/**
 * Only devices passed in here ever appear in featureStates, whatever the service reports.
 */
internal class IBeaconDeviceFeatureImpl(
    private val devices: Set<PairedDevice>,
    private val configuring: Configuring,
    private val serviceImpl: ConfigurationServiceImpl
): IBeaconDeviceFeature {

    // private properties

    private val handler: Handler = serviceImpl.handler
    private val logger: Logger = serviceImpl.logger
    private val delegate: WeakReference<MonitoringDelegate> = serviceImpl.monitoringDelegate

    // interface properties

    override val featureStates: Observable<Map<PairedDevice, DeviceFeatureState>>
            = Observable(emptyMap(), handler, logger)

    /**
     * Kept so dispose can unregister; null after dispose.
     */
    private var featureStatesObserverToken: ObserverToken? = null

    // init

    init {
        // Each change to the service's feature map recomputes this feature's states.
        featureStatesObserverToken = serviceImpl.devicesFeaturesState.register({ updateFeatureStates(it) })
    }

    // Interface methods

    override fun disableUntilNextReboot(result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        // Runs on the caller's thread, so a disposed service fails before anything is posted.
        serviceImpl.throwIfDisposed()
        handler.asyncCond {

            logger.debug(this.getTAG(), "Received request to disable iBeacon until next reboot.")

            // When this returns true, the request ends here and configuring is never called.
            if (serviceImpl.checkIfServiceCannotPerformRequest(
                    "disableIBeaconUntilNextReboot",
                    result,
                    MOFeature.I_BEACON
                )
            ) return@asyncCond


            // Only one disable may be pending. If the delegate has been collected, this check is
            // skipped and the request goes ahead.
            if (delegate.get()?.isDisablingIBeaconUntilNextReboot() == true) {
                val errorMessage = "An existing disableUntilNextReboot is in progress, please try again later"
                logger.debug(
                    this.getTAG(),
                    "could not disable iBeacon until next reboot, reason: $errorMessage"
                )
                result?.invoke(
                    AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState(errorMessage)))
                )
                return@asyncCond
            }

            // The callback is stored before the disable starts. With no delegate it is not stored
            // at all.
            delegate.get()?.addDisableIBeaconUntilNextRebootCallback(result)

            configuring.disableIBeaconUntilNextReboot()
        }
    }

    // internal methods

    internal fun dispose() {
        // Clearing the token makes a second dispose do nothing.
        featureStatesObserverToken?.unregister()
        featureStatesObserverToken = null
    }

    // private methods

    private fun updateFeatureStates(deviceFeatures: Map<PairedDevice, List<MOFeature>>) {
        // Example: devices {A, B} and map {A: [I_BEACON], C: []} give {A: SUPPORTED}. B has no
        // entry and C is ignored.
        val calculatedFeatureStates: Map<PairedDevice, DeviceFeatureState> =
            devices
                .filter { deviceFeatures.keys.contains(it) }
                .map {
                    Pair(
                        it,
                        if (deviceFeatures[it]?.contains(MOFeature.I_BEACON) == true) {
                            DeviceFeatureState.SUPPORTED
                        } else {
                            DeviceFeatureState.NOT_SUPPORTED
                        }
                    )
                }.toMap()

        // An equal map is not reassigned, so an unchanged result is not published again.
        if (calculatedFeatureStates != featureStates.value) {
            featureStates.value = calculatedFeatureStates
        }
    }
}
