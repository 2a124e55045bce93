/*
 * Keeps the cached double tap settings of a device set in step with the hearing devices, and
 * handles changes to the action and to the accept-end-call-or-stream flag. Observers of service
 * state and device features start reads or reset state. Reads and writes go through Configuring,
 * and their results come back through callbacks registered with the monitoring delegate.
 * Successful reads are stored in doubleTapControls and published to three observables. Update
 * requests run on the service handler. When the cache lacks data, they read first and then call
 * themselves again, so all checks run a second time.
 */
package com.galvemex.mobilesdk.services.configuration.internal

import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.configuration.AcceptEndCallOrAcceptStreamState
import com.galvemex.mobilesdk.services.configuration.DoubleTapAction
import com.galvemex.monitoring.MODoubleTapControl
import com.galvemex.monitoring.MODoubleTapControlAction
import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.ObserverToken
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.internal.TAG
import com.galvemex.mobilesdk.common.internal.asyncCond
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceFeatureState
import com.galvemex.mobilesdk.services.common.HearingSystemType
import com.galvemex.mobilesdk.services.common.ServiceState
import com.galvemex.mobilesdk.services.common.internal.DeviceUtils
import com.galvemex.mobilesdk.services.configuration.internal.ConfigState.DISABLE
import com.galvemex.mobilesdk.services.configuration.internal.ConfigState.ENABLE
import com.galvemex.monitoring.MOFeature

internal fun MODoubleTapControl.toDoubleTapControlModel(): DoubleTapControlModel {
    return DoubleTapControlModel(action.toDoubleTapAction(), acceptStreamAndEndCallEnabled.toAcceptEndCallOrAcceptStreamState())
}

/**
 * Keys by serialNumber, so two devices with the same serial would collapse into one entry. The
 * accept flag is true only for ENABLED; NOT_STARTED, MISMATCH and the other states are all written
 * as false.
 */
internal fun Map<PairedDevice, DoubleTapControlModel>.toMODoubleTapControls(): Map<String, MODoubleTapControl> {
    return mapKeys { it.key.serialNumber }
        .mapValues {
            MODoubleTapControl(
                it.value.acceptEndCallOrAcceptStreamState == AcceptEndCallOrAcceptStreamState.ENABLED,
                it.value.doubleTapAction.toMODoubleTapAction(),
                false
            )
        }
        .toMutableMap()
}

/**
 * Handles NONE, STREAMPAUSERESUME and VOICEASSISTANT. Any other bridge value throws instead of
 * being mapped to null.
 */
internal fun MODoubleTapControlAction?.toDoubleTapAction(): DoubleTapAction? {
    return when (this) {
        null -> null
        MODoubleTapControlAction.NONE -> DoubleTapAction.NONE
        MODoubleTapControlAction.STREAMPAUSERESUME -> DoubleTapAction.STREAMPAUSERESUME
        MODoubleTapControlAction.VOICEASSISTANT -> DoubleTapAction.VOICEASSISTANT
        else -> throw Exception("Cannot get doubleTapAction, reason: unknown MO action: " + this)
    }
}

internal fun DoubleTapAction?.toMODoubleTapAction(): MODoubleTapControlAction? {
    return when (this) {
        null -> null
        DoubleTapAction.NONE -> MODoubleTapControlAction.NONE
        DoubleTapAction.STREAMPAUSERESUME -> MODoubleTapControlAction.STREAMPAUSERESUME
        DoubleTapAction.VOICEASSISTANT -> MODoubleTapControlAction.VOICEASSISTANT
    }
}

internal fun Boolean.toAcceptEndCallOrAcceptStreamState(): AcceptEndCallOrAcceptStreamState {
    return when (this) {
        true -> AcceptEndCallOrAcceptStreamState.ENABLED
        false -> AcceptEndCallOrAcceptStreamState.DISABLED
    }
}

/**
 * Only ENABLED and DISABLED are real device values. NOT_STARTED, READING, NOT_AVAILABLE and
 * MISMATCH mark a cache entry as not usable for a write.
 */
internal fun AcceptEndCallOrAcceptStreamState.isValid(): Boolean {
    return this == AcceptEndCallOrAcceptStreamState.ENABLED ||
        this == AcceptEndCallOrAcceptStreamState.DISABLED
}

internal class DoubleTapControl(private val devices: Set<PairedDevice>,
                                private val configuring: Configuring,
                                private val serviceImpl: ConfigurationServiceImpl) : DoubleTapControlChangeListener {
    private val handler = serviceImpl.handler
    private val logger = serviceImpl.logger
    private val delegate = serviceImpl.monitoringDelegate

    /**
     * Filled only by updateDoubleTapControls from a successful read. Write paths read from it to
     * keep the other setting in a control when one setting changes.
     */
    internal var doubleTapControls: MutableMap<PairedDevice, DoubleTapControlModel> = mutableMapOf()

    val featureStates: Observable<Map<PairedDevice, DeviceFeatureState>>
    val acceptEndCallOrAcceptStreamStates: Observable<Map<PairedDevice, AcceptEndCallOrAcceptStreamState>>
    val doubleTapActionStates: Observable<Map<PairedDevice, DoubleTapAction>>

    private var featureStateObserverToken: ObserverToken? = null
    private var serviceStateObserverToken: ObserverToken? = null

    init {
        featureStates = Observable(emptyMap(), handler, logger)

        // Starts with every device at NOT_STARTED. Later changes only map over these keys, so
        // devices are never added or removed.
        acceptEndCallOrAcceptStreamStates = Observable(devices.map { it to AcceptEndCallOrAcceptStreamState.NOT_STARTED }.toMap(), handler, logger)

        doubleTapActionStates = Observable(emptyMap(), handler, logger)

        // Each feature report refreshes both feature support and availability of the accept
        // setting.
        featureStateObserverToken = serviceImpl.devicesFeaturesState.register {
            updateFeatureStates(it)
            updateAcceptEndCallStates(it)
        }

        serviceStateObserverToken = serviceImpl.serviceState.register {
            handleServiceStateEvents(it)
        }

        // Registers for change notices from the device side, which trigger a fresh read.
        delegate.get()?.setDoubleTapControlChangeListener(this)
    }

    /**
     * Re-reads with the default handler, which refreshes the cache and observables.
     */
    override fun onDoubleTapControlChanged() {
        readDoubleTapControl()
    }

    /**
     * Unregisters both observers. The delegate listener set in init is not removed here.
     */
    internal fun dispose() {
        serviceStateObserverToken?.unregister()
        serviceStateObserverToken = null
        featureStateObserverToken?.unregister()
        featureStateObserverToken = null
    }

    fun enableAcceptEndCallOrAcceptStream(result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        updateAcceptEndCallOrAcceptStreamState(result, ENABLE)
    }

    fun disableAcceptEndCallOrAcceptStream(result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        updateAcceptEndCallOrAcceptStreamState(result, DISABLE)
    }

    /**
     * Checks run in this order: service availability, that the device belongs to this set, no
     * update in flight, and no change needed. A write needs the device's current accept state, so
     * that it is kept. When that is not cached, the method reads first and then calls itself
     * again.
     */
    fun updateDoubleTapAction(device: PairedDevice, action: DoubleTapAction, result: ((AsyncResult<Unit, SMError>) -> Unit)?) {

        serviceImpl.throwIfDisposed()

        logger.debug(TAG, "Updating doubleTapAction for ${device.bluetoothName} to $action")

        asyncCond(handler) {

            if (serviceImpl.checkIfServiceCannotPerformRequest("updateDoubleTapAction", result, MOFeature.DOUBLE_TAP_CONTROL)) {
                return@asyncCond
            }

            // Devices outside the set are rejected, because only those devices have cache entries
            // and observable state.
            if (!devices.contains(device)) {
                val reason = "Cannot update doubleTapAction, reason: passed device is not in the list of current devices"
                logger.debug(TAG, reason)
                result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState(reason))))
                return@asyncCond
            }

            if (delegate.get()?.isUpdatingDoubleTapControl() == true) {
                val reason = "An existing double tap action update is in progress, please try again later"
                logger.debug(TAG, "could not update doubleTapAction, reason: $reason")
                result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState(reason))))
                return@asyncCond
            }

            // Asking for the current action reports success without writing. With no cached entry
            // the comparison is null == action, which is false.
            if (doubleTapControls[device]?.doubleTapAction == action) {
                logger.debug(TAG, "Ignoring request to update doubleTapAction to $action, reason: action already is $action ")
                result?.invoke(AsyncResult.Success(Unit))
                return@asyncCond
            }

            val controlState = doubleTapControls[device]
            if (controlState != null && controlState.acceptEndCallOrAcceptStreamState.isValid()) {
                logger.debug(TAG, "doubleTapControls cache is available, proceeding with updateDoubleTapAction")
                delegate.get()?.addUpdateDoubleTapControlCallback(result)
                val newState = DoubleTapControlModel(action, controlState.acceptEndCallOrAcceptStreamState)
                // Writes only this device's entry, with the new action and its cached accept
                // state, so the accept setting stays as it was.
                configuring.writeDoubleTapControl(mutableMapOf(Pair(device, newState)))
            } else {
                logger.debug(TAG, "doubleTapControls cache is empty, first reading it before updating it")
                // Passing a callback replaces the default, so it must call
                // handleDoubleTapControlReadResults itself to keep the cache and observables
                // updated.
                readDoubleTapControl() {
                    handleDoubleTapControlReadResults(it)
                    when (it) {
                        is AsyncResult.Success -> {
                            logger.debug(TAG, "Finished reading doubleTapControls, calling updateDoubleTapAction again")
                            val doubleTapControlState = doubleTapControls[device]
                            if (doubleTapControlState != null && doubleTapControlState.acceptEndCallOrAcceptStreamState.isValid()) {
                                // The recursive call repeats every check, including the in-flight
                                // test and the no-change test, against the new read.
                                updateDoubleTapAction(device, action, result)
                            } else {
                                val reason = "Failed to update doubleTapAction, reason: unable to read required info for the write"
                                logger.error(TAG, reason)
                                result?.invoke(AsyncResult.Failure(SMError.InternalError(reason)))
                            }
                        }
                        is AsyncResult.Failure -> {
                            val reason = "Failure updating doubleTapControl, reason: ${it.error.description}"
                            logger.error(TAG, reason)
                            result?.invoke(AsyncResult.Failure(SMError.InternalError(reason)))
                        }
                    }
                }
            }
        }

    }

    /**
     * Publishes a new map on every report, even if nothing changed. Devices missing from the
     * report get no entry at all, rather than NOT_SUPPORTED.
     */
    private fun updateFeatureStates(deviceFeatures: Map<PairedDevice, List<MOFeature>>) {

        featureStates.value = devices.filter { deviceFeatures.keys.contains(it) }
                .map {
                    val featureState = if (deviceFeatures[it]?.contains(MOFeature.DOUBLE_TAP_CONTROL) == true) DeviceFeatureState.SUPPORTED
                    else DeviceFeatureState.NOT_SUPPORTED
                    it to featureState
                }.toMap()

    }

    /**
     * Devices without DOUBLE_TAP_CONTROL become NOT_AVAILABLE. Supporting devices leave
     * NOT_AVAILABLE for NOT_STARTED and otherwise keep their state. For example, READING stays
     * READING.
     */
    private fun updateAcceptEndCallStates(deviceFeatures: Map<PairedDevice, List<MOFeature>>) {

        val updatedStates = acceptEndCallOrAcceptStreamStates

        acceptEndCallOrAcceptStreamStates.value = updatedStates.value.map {
            var state = it.value
            if (deviceFeatures[it.key]?.contains(MOFeature.DOUBLE_TAP_CONTROL) == true) {
                if (state == AcceptEndCallOrAcceptStreamState.NOT_AVAILABLE)
                    state = AcceptEndCallOrAcceptStreamState.NOT_STARTED
            } else {
                state = AcceptEndCallOrAcceptStreamState.NOT_AVAILABLE
            }
            it.key to state
        }.toMap()

    }

    /**
     * RUNNING starts a read. STOPPED resets the observables. Other service states are ignored.
     */
    private fun handleServiceStateEvents(serviceState: ServiceState) {
        when (serviceState) {
            ServiceState.RUNNING -> readDoubleTapControl()
            ServiceState.STOPPED -> clearAll()
            else -> { }
        }
    }

    /**
     * Keeps NOT_AVAILABLE, since support does not depend on service state, and resets every other
     * state to NOT_STARTED. The published actions are cleared, but doubleTapControls is not.
     */
    private fun clearAll() {

        val updatedStates = acceptEndCallOrAcceptStreamStates

        acceptEndCallOrAcceptStreamStates.value = updatedStates.value.map {
            val state = if (it.value == AcceptEndCallOrAcceptStreamState.NOT_AVAILABLE) it.value
            else AcceptEndCallOrAcceptStreamState.NOT_STARTED
            it.key to state
        }.toMap()

        doubleTapActionStates.value = mapOf()

    }

    /**
     * By default the result feeds handleDoubleTapControlReadResults. Callers that pass their own
     * callback take over that step.
     */
    private fun readDoubleTapControl(result: (AsyncResult<Map<PairedDevice, DoubleTapControlModel>, SMError>) -> Unit = { this.handleDoubleTapControlReadResults(it) }) {
        serviceImpl.throwIfDisposed()

        asyncCond(handler) {

            // When this returns true, the check has already given the callback its result, so
            // nothing is marked READING.
            if (this.serviceImpl.checkIfServiceCannotPerformRequest("readDoubleTapControl", result, MOFeature.DOUBLE_TAP_CONTROL)) {
                return@asyncCond
            }

            // Only NOT_STARTED entries move to READING. ENABLED, DISABLED, MISMATCH and
            // NOT_AVAILABLE are left as they are.
            val updatedStates = acceptEndCallOrAcceptStreamStates
            acceptEndCallOrAcceptStreamStates.value = updatedStates.value.map {
                val state = if (it.value == AcceptEndCallOrAcceptStreamState.NOT_STARTED) {
                    AcceptEndCallOrAcceptStreamState.READING
                } else {
                    it.value
                }

                it.key to state
            }.toMap()

            // The callback is added before the bridge read is started, so it is in place when the
            // result arrives.
            delegate.get()?.addReadDoubleTapControlCallback(result)
            // The bridge read is started only when the delegate reports a read in progress after
            // the callback was added. With a cleared delegate, no read is started and the callback
            // is lost.
            if (delegate.get()?.isReadingDoubleTapControl() == true) {
                configuring.readDoubleTapControl()
            }

        }

    }

    /**
     * Stores the result in a handler task queued separately, so code right after this call may not
     * see the updated cache yet. Failures are only logged, and the cache and observables keep
     * their previous values.
     */
    internal fun handleDoubleTapControlReadResults(result: AsyncResult<Map<PairedDevice, DoubleTapControlModel>, SMError>) {

        asyncCond(handler) {

            when (result) {
                is AsyncResult.Success -> updateDoubleTapControls(result.result.toMutableMap())
                is AsyncResult.Failure -> logger.error(TAG, "Error reading doubleTapControl, reason: ${result.error.description}")
            }
        }

    }

    /**
     * Replaces the cache and publishes both derived maps. Accept states come from the read values,
     * with binaural conflicts marked as MISMATCH.
     */
    internal fun updateDoubleTapControls(controls: MutableMap<PairedDevice, DoubleTapControlModel>) {
        doubleTapControls = controls

        doubleTapActionStates.value = getDoubleTapActions(doubleTapControls)

        acceptEndCallOrAcceptStreamStates.value = findMismatchesAndUpdateStates(getAcceptEndCallStates(doubleTapControls))

    }

    /**
     * Checks run in this order: service availability, binaural completeness, no update in flight,
     * and no change needed. After that, the method either reads first when any cached action is
     * missing and then calls itself again, or sets the new state on every cached model and writes
     * them all.
     */
    internal fun updateAcceptEndCallOrAcceptStreamState(result: ((AsyncResult<Unit, SMError>) -> Unit)?, newState: ConfigState) {

        serviceImpl.throwIfDisposed()

        asyncCond(handler) {

            if (serviceImpl.checkIfServiceCannotPerformRequest("updateAcceptEndCallOrAcceptStreamState: $newState", result, MOFeature.DOUBLE_TAP_CONTROL)) {
                return@asyncCond
            }

            // The check fails when a binaural group is only partly in the set, so the flag always
            // changes on both sides of a pair together.
            if (!DeviceUtils.validateBinauralDevices(devices)) {
                val reason = "One or more devices belong to a binaural group. Select both devices to be able to change acceptEndCallOrAcceptStream state"
                logger.debug(TAG, "could not $newState acceptEndCallOrAcceptStream, reason: $reason")
                result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState(reason))))
                return@asyncCond
            }

            if (delegate.get()?.isUpdatingDoubleTapControl() == true) {
                val reason = "An existing doubleTapControl update is in progress, please try again later"
                logger.debug(TAG, "could not update acceptEndCallOrAcceptStream, reason: $reason")
                result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState(reason))))
                return@asyncCond
            }

            // The request is skipped only when every cached device already has the target state. A
            // mixed or empty cache gives null, so the write or read goes ahead.
            if (getExistingAcceptEndCallOrAcceptStreamConfigState() == newState) {
                logger.debug(TAG, "Ignoring acceptEndCallOrAcceptStream $newState request, reason: state already $newState")
                result?.invoke(AsyncResult.Success(Unit))
                return@asyncCond
            }

            // The write sends every control, so each device needs a known action; otherwise the
            // device would get a null action.
            if (doubleTapControls.isEmpty() || doubleTapControls.values.any { it.doubleTapAction == null }) {
                logger.debug(TAG, "Missing doubleTapControls info. Reading them first to be able to update the states.")
                readDoubleTapControl() {
                    handleDoubleTapControlReadResults(it)
                    when (it) {
                        is AsyncResult.Failure -> {
                            result?.invoke(AsyncResult.Failure(it.error))
                        }
                        is AsyncResult.Success -> {
                            val controls = it.result
                            // An empty read result fails the request as well, since retrying would
                            // find the cache empty and read again.
                            if (controls.isEmpty()) {
                                result?.invoke(AsyncResult.Failure(SMError.InternalError("Failed to update updateAcceptEndCallOrAcceptStreamState, reason: failed to read controls")))
                                return@readDoubleTapControl
                            }
                            controls.isEmpty().let {
                                for (control in controls) {
                                    if (control.value.doubleTapAction == null) {
                                        result?.invoke(AsyncResult.Failure(SMError.InternalError("Failed to update updateAcceptEndCallOrAcceptStreamState, reason: failed to read controls")))
                                        return@readDoubleTapControl
                                    }
                                }
                            }
                            // Calls itself again after a complete read, so the in-flight and
                            // already-set checks run against the fresh data.
                            updateAcceptEndCallOrAcceptStreamState(result, newState)
                        }
                    }
                }
            } else {
                logger.debug(TAG, "Existing doubleTapControls found. Using them to update the state.")
                // Changes the cached models in place before the write result is known. The cache
                // shows the requested state even if the write later fails.
                for (entry in doubleTapControls) {
                    entry.value.acceptEndCallOrAcceptStreamState =
                            if (newState == ENABLE) AcceptEndCallOrAcceptStreamState.ENABLED
                            else AcceptEndCallOrAcceptStreamState.DISABLED
                }
                delegate.get()?.addUpdateDoubleTapControlCallback(result)
                // Writes the whole cache in one call, covering every device in it.
                configuring.writeDoubleTapControl(doubleTapControls)
            }
        }

    }

    /**
     * Gives ENABLE or DISABLE only when the cache is not empty and all entries agree. For example,
     * one ENABLED and one MISMATCH gives null.
     */
    private fun getExistingAcceptEndCallOrAcceptStreamConfigState(): ConfigState? {
        return if (doubleTapControls.isNotEmpty() && doubleTapControls.values.all { it.acceptEndCallOrAcceptStreamState == AcceptEndCallOrAcceptStreamState.ENABLED }) ENABLE
        else if (doubleTapControls.isNotEmpty() && doubleTapControls.values.all { it.acceptEndCallOrAcceptStreamState == AcceptEndCallOrAcceptStreamState.DISABLED }) DISABLE
        else null
    }

    /**
     * Drops devices with a null action, so they are absent from the published map rather than
     * mapped to a default.
     */
    private fun getDoubleTapActions(controls: MutableMap<PairedDevice, DoubleTapControlModel>): Map<PairedDevice, DoubleTapAction> {
        return controls.filterValues { it.doubleTapAction != null }.map { Pair(it.key, it.value.doubleTapAction as DoubleTapAction) }.toMap()
    }

    private fun getAcceptEndCallStates(controls: Map<PairedDevice, DoubleTapControlModel>): MutableMap<PairedDevice, AcceptEndCallOrAcceptStreamState> {
        return controls.map { Pair(it.key, it.value.acceptEndCallOrAcceptStreamState) }.toMap().toMutableMap()
    }

    /**
     * Changes the given map in place and returns it. Each binaural device whose group has two or
     * more entries with different states sets all of them to MISMATCH. For example, left ENABLED
     * and right DISABLED in one group both become MISMATCH. Monaural devices and lone group
     * members are left unchanged.
     */
    private fun findMismatchesAndUpdateStates(states: MutableMap<PairedDevice, AcceptEndCallOrAcceptStreamState>): Map<PairedDevice, AcceptEndCallOrAcceptStreamState> {

        for (state in states) {
            val device = state.key

            if (device.hearingSystemType != HearingSystemType.BINAURAL)
                continue

            // Groups by binauralGroupId among the read entries only, so a partner that was not
            // read does not count.
            val binauralStates = states.filter { it.key.binauralGroupId == device.binauralGroupId }

            if (binauralStates.size < 2)
                continue

            if (binauralStates.values.toSet().size > 1) {
                for (binauralState in binauralStates) {
                    states[binauralState.key] = AcceptEndCallOrAcceptStreamState.MISMATCH
                }
            }
        }

        return states
    }

}
