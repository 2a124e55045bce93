/*
 * Keeps two observable per-device maps for a fixed set of paired devices: AutoOn states, and
 * whether each device supports AutoOn. Both maps are driven by the service's feature reports and
 * service-state changes, which it subscribes to on construction. Reads and writes are posted to
 * the service handler through asyncCond and pass through the service checks and the delegate's
 * in-progress flags before `configuring` is called. Read results come back through
 * `handleAutoOnEnabledReadResults` and are merged into `states`; write completion is handed to the
 * delegate. `dispose` drops both observer registrations.
 */
package com.galvemex.mobilesdk.services.configuration.internal

import android.os.Handler
import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.ObserverToken
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.internal.TAG
import com.galvemex.mobilesdk.common.internal.asyncCond
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceFeatureState
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.common.ServiceState
import com.galvemex.mobilesdk.services.common.internal.DeviceUtils
import com.galvemex.mobilesdk.services.configuration.AutoOnDeviceFeature
import com.galvemex.mobilesdk.services.configuration.AutoOnState
import com.galvemex.mobilesdk.services.monitoring.internal.MonitoringDelegate
import com.galvemex.monitoring.MOFeature
import java.lang.ref.WeakReference

internal class AutoOnDeviceFeatureImpl(
    private val devices: Set<PairedDevice>,
    private val configuring: Configuring,
    private val serviceImpl: ConfigurationServiceImpl
): AutoOnDeviceFeature, AutoOnStateChangeListener {
    private val handler: Handler = serviceImpl.handler
    internal val logger = serviceImpl.logger
    private val delegate: WeakReference<MonitoringDelegate> = serviceImpl.monitoringDelegate

    override val states: Observable<Map<PairedDevice, AutoOnState>>
    override val featureStates: Observable<Map<PairedDevice, DeviceFeatureState>>

    private var featureStatesObserverToken: ObserverToken? = null
    private var serviceStatesObserverToken: ObserverToken? = null

    init {
        // Every device starts as NOT_STARTED, while `featureStates` stays empty until the first
        // feature report arrives.
        states = Observable(devices.associateWith { AutoOnState.NOT_STARTED }, handler, logger)
        featureStates = Observable(emptyMap(), handler, logger)

        // Support is refreshed before availability, and `updateStates` may start a read, which
        // relies on the states it has just published.
        featureStatesObserverToken = serviceImpl.devicesFeaturesState.register({
            updateFeatureStates(it)
            updateStates(it)
        })
        serviceStatesObserverToken = serviceImpl.serviceState.register({
            handleServiceStateEvents(it)
        })

        // The delegate is held weakly; if it is gone, no change notifications arrive and every
        // `delegate.get()?` call below does nothing.
        delegate.get()?.setAutoOnStateChangeListener(this)
    }

    override fun enable(result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        updateAutoOnState(result, ConfigState.ENABLE)
    }

    override fun disable(result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        updateAutoOnState(result, ConfigState.DISABLE)
    }


    override fun onAutoOnChanged() {
        readAutoOnEnabled()
    }

    internal fun dispose() {
        serviceStatesObserverToken?.unregister()
        serviceStatesObserverToken = null
        featureStatesObserverToken?.unregister()
        featureStatesObserverToken = null
    }


    private fun updateFeatureStates(deviceFeatures: Map<PairedDevice, List<MOFeature>>) {
        // Only devices that appear both in this feature's set and in the report get an entry. For
        // example, devices {L, R} with report {L: [AUTO_ON]} yield {L: SUPPORTED}, and R is
        // absent.
        val supportedFeatures = devices.filter { deviceFeatures.keys.contains(it) }.associateWith {
            if (deviceFeatures[it]?.contains(MOFeature.AUTO_ON) == true) {
                DeviceFeatureState.SUPPORTED
            } else {
                DeviceFeatureState.NOT_SUPPORTED
            }
        }

        if (supportedFeatures != featureStates.value) {
            featureStates.setValue(supportedFeatures)
        }
    }

    private fun updateStates(deviceFeatures: Map<PairedDevice, List<MOFeature>>) {
        // A device that just gained AutoOn support needs its state read again
        var triggerReadAutoOn = false
        // A device that is missing from the report, or whose report lacks AUTO_ON, becomes
        // NOT_AVAILABLE even if it was ENABLED. A supported device that was NOT_AVAILABLE goes
        // back to NOT_STARTED.
        val updatedStates = states.value.mapValues {
            val device = it.key

            if (deviceFeatures[device]?.contains(MOFeature.AUTO_ON) == true) {
                if (it.value == AutoOnState.NOT_AVAILABLE) {
                    triggerReadAutoOn = true
                    AutoOnState.NOT_STARTED
                } else {
                    it.value
                }
            } else AutoOnState.NOT_AVAILABLE
        }

        if (updatedStates != states.value) states.setValue(updatedStates)
        // The read runs after publishing so that it finds the reset devices as NOT_STARTED and
        // marks them READING.
        if (triggerReadAutoOn) readAutoOnEnabled()
    }

    private fun handleServiceStateEvents(serviceState: ServiceState) {
        when (serviceState) {
            ServiceState.RUNNING -> {
                readAutoOnEnabled()
            }
            ServiceState.STOPPED -> clearAll()
            else -> {
            }
        }
    }

    private fun readAutoOnEnabled() {
        // The disposal check runs synchronously on the caller's thread, before anything is posted.
        serviceImpl.throwIfDisposed()
        handler.asyncCond {
            if (serviceImpl.checkIfServiceCannotPerformRequest<Unit>("readAutoOnEnabled", null, MOFeature.AUTO_ON)) return@asyncCond

            // While a read is already running, a new request is dropped, and the states keep their
            // current values.
            if (delegate.get()?.isReadingAutoOn() == true) {
                logger.debug(TAG, "Ignoring request to read AutoOn, reason: a reading is already in progress")
                return@asyncCond
            }

            // Only NOT_STARTED devices switch to READING; already known ENABLED or DISABLED values
            // stay visible during a re-read.
            val statesWithReading = states.value.mapValues {
                if (it.value == AutoOnState.NOT_STARTED) AutoOnState.READING else it.value
            }

            states.setValue(statesWithReading)
            // The result callback is registered before the read is issued, so that
            // `handleAutoOnEnabledReadResults` receives the outcome.
            delegate.get()?.addReadAutoOnEnableStateCallback { handleAutoOnEnabledReadResults(it) }
            configuring.readAutoOnState()
        }
    }

    private fun clearAll() {
        states.setValue(
            states.value.mapValues {
                // On STOPPED, every state except NOT_AVAILABLE returns to NOT_STARTED, so the next
                // RUNNING read refreshes all of them.
                if (it.value == AutoOnState.NOT_AVAILABLE) it.value else AutoOnState.NOT_STARTED
            }.toMap()
        )
    }

    private fun updateAutoOnState(result: ((AsyncResult<Unit, SMError>) -> Unit)?, newState: ConfigState) {
        serviceImpl.throwIfDisposed()
        handler.asyncCond {
            if (serviceImpl.checkIfServiceCannotPerformRequest("updateAutoOnState: $newState", result, MOFeature.AUTO_ON)) return@asyncCond
            // Changing only one device of a binaural pair is refused with an InvalidState failure,
            // and nothing is written.
            if (!DeviceUtils.validateBinauralDevices(devices)) {
                logger.debug(TAG,"could not $newState autoOn, reason: One or more devices belong to a binaural group. Select both devices to be able to change autoOn")
                result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState("One or more devices belong to a binaural group. Select both devices to be able to change autoOn"))))
                return@asyncCond
            }
            if (delegate.get()?.isWritingAutoOn() == true) {
                logger.debug(TAG,"could not $newState autoOn, reason: An existing AutoOn state update is in progress, please try again later")
                result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState("An existing AutoOn state update is in progress, please try again later"))))
                return@asyncCond
            }

            // A request that asks for the current state reports success without writing to the
            // devices.
            if (isSameAsCurrentState(newState)) {
                logger.debug(TAG,"Ignoring request to update AutoOn to $newState, reason: state already is $newState")
                result?.invoke(AsyncResult.Success(Unit))
                return@asyncCond
            }
            // `result` is passed to the delegate instead of being invoked here, so completion of
            // the write is reported from there.
            delegate.get()?.addToggleAutoOnEnableStateCallback(result)
            configuring.writeAutoOnState(newState == ConfigState.ENABLE)
        }
    }

    /**
     * Returns true only if every device already holds ENABLED (or DISABLED). Any READING, MISMATCH
     * or NOT_AVAILABLE device makes it false, and an empty map makes it true.
     */
    private fun isSameAsCurrentState(configState: ConfigState): Boolean {
        return this.states.value.values.all {
            it == if (configState == ConfigState.ENABLE) AutoOnState.ENABLED else AutoOnState.DISABLED
        }
    }


    internal fun handleAutoOnEnabledReadResults(result: AsyncResult<Map<PairedDevice, AutoOnState>, SMError>) {
        handler.asyncCond {
            when (result) {
                is AsyncResult.Success -> {
                    // Devices in the result overwrite their entries and others keep theirs. For
                    // example, {L: READING, R: ENABLED} merged with {L: DISABLED} gives {L:
                    // DISABLED, R: ENABLED}.
                    val newDict = states.value.toMutableMap()
                    for ((key, value) in result.result) {
                        newDict[key] = value
                    }

                    if (newDict != states.value) states.setValue(newDict)
                }
                is AsyncResult.Failure -> {
                    // A failure is only logged, so devices marked READING stay READING until a
                    // later read.
                    logger.error(TAG,"Error reading autoOnEnabledState, reason: ${result.error.description}")
                }
            }
        }
    }
}
