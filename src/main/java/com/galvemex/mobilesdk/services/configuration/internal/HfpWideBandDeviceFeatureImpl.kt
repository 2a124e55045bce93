/*
 * Tracks and changes the HFP wide band setting for a fixed set of paired devices, publishing
 * per-device states and per-device feature support through two observables. Construction registers
 * observers on the service's device-feature and service-state streams and sets this object as the
 * monitoring delegate's listener, so feature updates, service start and stop, and change
 * notifications all lead into updateStates, readHfpWideBandEnabled or clearAll. Reads and writes
 * run on the service handler through asyncCond. They stop early when the service cannot perform
 * them or when the delegate reports one already in progress, and they receive results through
 * callbacks added on the delegate just before configuring starts the operation. dispose drops the
 * two observer registrations. A top-level extension marks binaural group members whose available
 * states differ as MISMATCH.
 */
package com.galvemex.mobilesdk.services.configuration.internal

import android.os.Handler
import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.ObserverToken
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.internal.asyncCond
import com.galvemex.mobilesdk.common.internal.getTAG
import com.galvemex.mobilesdk.requiredinterface.Logger
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceFeatureState
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.common.ServiceState
import com.galvemex.mobilesdk.services.common.internal.DeviceUtils
import com.galvemex.mobilesdk.services.configuration.HfpWideBandDeviceFeature
import com.galvemex.mobilesdk.services.configuration.HfpWideBandState
import com.galvemex.mobilesdk.services.monitoring.internal.MonitoringDelegate
import com.galvemex.monitoring.MOFeature
import java.lang.ref.WeakReference
import com.galvemex.mobilesdk.services.common.CrosIdentification
import com.galvemex.mobilesdk.services.common.HearingSystemType

/**
 * Internal implementation of the [HfpWideBandDeviceFeature]
 *
 * @param devices the set of paired devices.
 * @param configuring the configuration components
 * @param serviceImpl the internal service implementation class
 */
internal class HfpWideBandDeviceFeatureImpl(private val devices: Set<PairedDevice>,
                                            private val configuring: Configuring,
                                            private val serviceImpl: ConfigurationServiceImpl
): HfpWideBandDeviceFeature, HfpWideBandStateChangeListener {

    private val handler: Handler = serviceImpl.handler
    private val logger: Logger = serviceImpl.logger
    /**
     * Calls through this use get()?., so they do nothing once the referenced delegate is gone.
     */
    private val delegate: WeakReference<MonitoringDelegate> = serviceImpl.monitoringDelegate
    /**
     * Both tokens are kept so dispose can unregister them, and are set to null afterwards so a
     * repeated dispose does nothing.
     */
    private var featureStatesObserverToken: ObserverToken? = null
    private var serviceStatesObserverToken: ObserverToken? = null


    /**
     * Starts with every device in NOT_STARTED, in the set's iteration order, which the
     * LinkedHashMap keeps.
     */
    override val states: Observable<Map<PairedDevice, HfpWideBandState>> =
        Observable(LinkedHashMap<PairedDevice, HfpWideBandState>().let { initialMap ->
            devices.forEach { initialMap[it] = HfpWideBandState.NOT_STARTED }
            initialMap
        }, handler, logger)

    /**
     * Empty until the first device-feature event; after that it holds only the devices present in
     * the latest event.
     */
    override val featureStates: Observable<Map<PairedDevice, DeviceFeatureState>> =
        Observable(emptyMap(), handler, logger)


    init {
        // Observe device feature changed.
        featureStatesObserverToken = serviceImpl.devicesFeaturesState.register {
            updateFeatureStates(it)
            // Runs after updateFeatureStates and may start a read when a device regains
            // HFP_WIDE_BAND support.
            updateStates(it)
        }

        serviceStatesObserverToken = serviceImpl.serviceState.register { handleServiceStateEvents(it)}
        // Lets change notifications reach onHfpWideBandChanged; does nothing if the delegate is
        // already gone.
        delegate.get()?.setHfpWideBandStateChangeListener(this)


    }

    /**
     * Enable the HFP wide band for all supported/specified devices.
     *
     * @param result the callback contains the result of enabling HFP wide band, which could either be success or failure.
     */
    override fun enable(result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        // Reports Success without writing when every device already reads ENABLED; see
        // isSameAsCurrentState.
        updateHfpWideBandState(result, ConfigState.ENABLE)
    }

    /**
     * Disable the HFP wide band for all supported/specified devices.
     *
     * @param result the callback contains the result of disabling HFP wide band, which could either be success or failure.
     */
    override fun disable(result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        updateHfpWideBandState(result, ConfigState.DISABLE)
    }

    /**
     * Callback called when the HFP wide band state of the devices has changed.
     */
    override fun onHfpWideBandChanged() {
        // The notification carries no values, so the current state is read again from the devices.
        readHfpWideBandEnabled()
    }

    internal fun dispose() {
        serviceStatesObserverToken?.unregister()
        serviceStatesObserverToken = null
        featureStatesObserverToken?.unregister()
        featureStatesObserverToken = null
    }

    /**
     * Devices absent from the event are left out of featureStates rather than marked
     * NOT_SUPPORTED. For example, devices {A, B} and event {A: [HFP_WIDE_BAND]} give {A:
     * SUPPORTED}.
     */
    private fun updateFeatureStates(deviceFeatures: Map<PairedDevice, List<MOFeature>>) {
        val supportedDevices = devices.filter { deviceFeatures.keys.contains(it) }

        featureStates.value = supportedDevices.associateWith { device ->
            deviceFeatures[device]?.let { features ->
                if (features.contains(MOFeature.HFP_WIDE_BAND)) {
                    DeviceFeatureState.SUPPORTED
                } else {
                    DeviceFeatureState.NOT_SUPPORTED
                }
            } ?: DeviceFeatureState.NOT_SUPPORTED
        }
    }

    /**
     * Keys come from the existing states map, so no device is ever added here. Devices missing
     * from the event or lacking HFP_WIDE_BAND become NOT_AVAILABLE. A device that was
     * NOT_AVAILABLE and now has the feature returns to NOT_STARTED and triggers one read. For
     * example, {A: NOT_AVAILABLE} with A now supported gives {A: NOT_STARTED}, followed by
     * readHfpWideBandEnabled.
     */
    private fun updateStates(deviceFeatures: Map<PairedDevice, List<MOFeature>>) {
        var shouldReadNewState = false
        val newStates = states.value.map { (device, state) ->
            val newState: HfpWideBandState = deviceFeatures[device]?.let { features ->
                if (features.contains(MOFeature.HFP_WIDE_BAND)) {
                    if (state == HfpWideBandState.NOT_AVAILABLE) {
                        shouldReadNewState = true
                        HfpWideBandState.NOT_STARTED
                    } else {
                        state
                    }
                } else {
                    HfpWideBandState.NOT_AVAILABLE
                }
            } ?: HfpWideBandState.NOT_AVAILABLE
            device to newState
        }.toMap()

        // Published before the read, because the read only moves NOT_STARTED entries to READING.
        states.value = newStates
        if (shouldReadNewState) {
            readHfpWideBandEnabled()
        }
    }

    private fun handleServiceStateEvents(serviceState: ServiceState) {
        // Service states other than RUNNING and STOPPED leave the map untouched.
        when (serviceState) {
            ServiceState.RUNNING ->
                readHfpWideBandEnabled()

            ServiceState.STOPPED ->
                clearAll()
            else -> {}
        }
    }

    private fun readHfpWideBandEnabled(){
        // Throws on the caller's thread when disposed; all remaining work runs later on the
        // handler.
        serviceImpl.throwIfDisposed("Exception while readHfpWideBandEnabled(), reason: service is disposed")
        asyncCond(handler) {

            if (serviceImpl.checkIfServiceCannotPerformRequest<Unit>("readHfpWideBandEnabled",null, MOFeature.HFP_WIDE_BAND))
                return@asyncCond

            // Only one read runs at a time; a duplicate request returns before any entry is marked
            // READING.
            if (delegate.get()?.isReadingHfpWideBand() == true) {
                logger.debug(
                    getTAG(this),
                    "Ignoring request to read HFP wide band, reason: a reading is already in progress"
                )
                return@asyncCond
            }

            // Only NOT_STARTED entries become READING; every other state stays until the read
            // result is merged in.
            states.value = states.value.map { entry ->
                if (entry.value == HfpWideBandState.NOT_STARTED) {
                    entry.key to HfpWideBandState.READING
                } else {
                    entry.key to entry.value
                }
            }.toMap()

            // The callback is added before the read is issued, so it is already in place for any
            // reply the read produces.
            delegate.get()?.addReadHfpWideBandEnableStateCallback {
                handleHfpWideBandEnabledReadResults(it)
            }
            configuring.readHfpSupportWideBandSpeech()
        }
    }

    /**
     * Every entry except NOT_AVAILABLE goes back to NOT_STARTED, so the next RUNNING event reads
     * those devices again.
     */
    private fun clearAll() {
        states.value = states.value.map { entry ->
            if (entry.value == HfpWideBandState.NOT_AVAILABLE) {
                entry.key to entry.value
            } else {
                entry.key to HfpWideBandState.NOT_STARTED
            }
        }.toMap()
    }


    /**
     * Checks service availability, binaural grouping, any write in progress and the current state,
     * in that order; the first check that fails reports through result and ends the request.
     */
    private fun updateHfpWideBandState(
        result: ((AsyncResult<Unit, SMError>) -> Unit)?,
        newState: ConfigState
    ) {
        serviceImpl.throwIfDisposed("Exception while updateHfpWideBandState(), reason: service disposed")
        asyncCond(handler) {
            if (serviceImpl.checkIfServiceCannotPerformRequest("updateHfpWideBandState: $newState",result,
                    MOFeature.HFP_WIDE_BAND))
                return@asyncCond

            // When DeviceUtils.validateBinauralDevices returns false, the request fails with
            // InvalidState and nothing is written.
            if (!DeviceUtils.validateBinauralDevices(devices)) {
                logger.debug(
                    getTAG(this),
                    "could not $newState HFP wide band, reason: One or more devices belong to a binaural group. Select both devices to be able to change HfpWideBand"
                )
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.InvalidRequest(InvalidRequestReason.InvalidState("One or more devices belong to a binaural group. Select both devices to be able to change HfpWideBand"))
                    )
                )
                return@asyncCond
            }

            // Only one write runs at a time; a concurrent request fails with InvalidState and is
            // not queued.
            if (delegate.get()?.isWritingHfpWideBand() == true) {
                logger.debug(
                    getTAG(this),
                    "could not $newState HFP wide band, reason: An existing HFP wide band state update is in progress, please try again later"
                )
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.InvalidRequest(InvalidRequestReason.InvalidState("An existing HFP wide band state update is in progress, please try again later"))
                    )
                )
                return@asyncCond
            }

            if (isSameAsCurrentState(newState)) {
                logger.debug(
                    getTAG(this),
                    "Ignoring request to update HFP wide band to $newState, reason: state already is $newState"
                )
                result?.invoke(AsyncResult.Success(Unit))
                return@asyncCond
            }

            // The caller's result goes to the delegate and is not invoked here, so the outcome of
            // the write arrives only through that delegate callback.
            delegate.get()?.addToggleHfpWideBandEnableStateCallback(result)
            // ENABLE maps to true, DISABLE to false.
            configuring.writeHfpSupportWideBandSpeech(newState == ConfigState.ENABLE)
        }
    }

    private fun isSameAsCurrentState(newState: ConfigState): Boolean {
        // Any ConfigState other than ENABLE is compared against DISABLED.
        val stateToMatch = when (newState) { ConfigState.ENABLE -> HfpWideBandState.ENABLED
        else ->  HfpWideBandState.DISABLED  }
        // all() returns true for an empty map, and false as soon as one device is READING,
        // NOT_AVAILABLE or MISMATCH, which then leads to a write. For example, {A: ENABLED, B:
        // NOT_AVAILABLE} with ENABLE still writes.
        return states.value.all { it.value == stateToMatch }
    }

    // Merges the read HFP wide band states into the current states, or logs the read error.
    private fun handleHfpWideBandEnabledReadResults(result: AsyncResult<Map<PairedDevice, HfpWideBandState>, SMError>) {
        asyncCond(handler) {
            when (result) {
                is AsyncResult.Success -> {
                    val newStates = states.value.toMutableMap()
                    // Read results overwrite matching entries. Devices not in the result keep
                    // their state, and devices in the result that are not yet present are added.
                    result.result.forEach { newStates[it.key] = it.value }
                    // Publishing only on change keeps observers from being notified with an
                    // identical map.
                    if (newStates != states.value) {
                        states.value = newStates
                    }
                }
                is AsyncResult.Failure -> {
                    logger.error(
                        getTAG(this),
                        "Error reading HFP wide band enabled state, reason: ${result.error.description}"
                    )
                }
            }
        }
    }
}

/**
 * For each binaural, non-CROS device whose state is available, collects every device with the same
 * binauralGroupId that is not NOT_AVAILABLE, the device itself included. If at least two are found
 * and their states differ, all of them become MISMATCH. For example, L: ENABLED and R: DISABLED in
 * one group both become MISMATCH, while L: ENABLED and R: NOT_AVAILABLE change nothing.
 */
internal fun MutableMap<PairedDevice, HfpWideBandState>.findMismatchesAndUpdateStates() {
    this.forEach { (deviceLeft, hfpStateLeft) ->
        if (deviceLeft.crosIdentification.value == CrosIdentification.NO_CROS &&
            deviceLeft.hearingSystemType == HearingSystemType.BINAURAL &&
            hfpStateLeft != HfpWideBandState.NOT_AVAILABLE
        ) {

            // Built from the map's current values, so entries already set to MISMATCH by an
            // earlier pass appear as MISMATCH here and compare equal.
            buildMap {
                // Partner devices are matched only by group id and availability, not by their CROS
                // or hearing system type.
                this@findMismatchesAndUpdateStates.forEach { (deviceRight, hfpStateRight) ->
                    if (deviceRight.binauralGroupId == deviceLeft.binauralGroupId && hfpStateRight != HfpWideBandState.NOT_AVAILABLE) {
                        put(deviceRight, hfpStateRight)
                    }
                }
            }.let { filteredDevices ->
                if (filteredDevices.size >= 2 && filteredDevices.values.toMutableSet().size > 1) {
                    // mismatch detected, update both
                    filteredDevices.forEach { (key, _) ->
                        put(key, HfpWideBandState.MISMATCH)
                    }
                }
            }
        }
    }
}
