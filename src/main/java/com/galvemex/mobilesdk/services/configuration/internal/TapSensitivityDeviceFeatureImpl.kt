/*
 * Tracks and changes a per-device tap sensitivity setting for a fixed set of paired devices and
 * publishes the results through observables. At construction the class subscribes to the service's
 * device-feature map and service state, and registers itself as the tap sensitivity change
 * listener on the monitoring delegate. A RUNNING state or a change notification starts a read
 * through Configuring; the results come back through a callback added to the delegate and fill
 * states and legacyTapSensitivityStates, while STOPPED clears both. Updates run on the shared
 * handler, are refused while another update is in progress, and hand the caller's callback to the
 * delegate before writing. dispose unregisters the two service subscriptions.
 */
package com.galvemex.mobilesdk.services.configuration.internal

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
import com.galvemex.mobilesdk.services.configuration.TapSensitivity
import com.galvemex.mobilesdk.services.configuration.TapSensitivityDeviceFeature
import com.galvemex.monitoring.MOFeature

internal class TapSensitivityDeviceFeatureImpl(private val devices: Set<PairedDevice>,
                                      private val configuring: Configuring,
                                      private val serviceImpl: ConfigurationServiceImpl)
    :
    TapSensitivityDeviceFeature,
    TapSensitivityChangeListener {

    private val handler = serviceImpl.handler

    internal val logger = serviceImpl.logger

    private val delegate = serviceImpl.monitoringDelegate

    override val featureStates: Observable<Map<PairedDevice, DeviceFeatureState>> =
        Observable(emptyMap(), handler, logger)

    override val states: Observable<Map<PairedDevice, TapSensitivity>> =
        Observable(emptyMap(), handler, logger)

    /**
     * Unlike states, this map keeps a key for every device in devices, with null where no value
     * has been read or the device lacks TAP_SENSITIVITY.
     */
    val legacyTapSensitivityStates: Observable<Map<PairedDevice, TapSensitivity?>>

    private var featureStatesObserverToken: ObserverToken? = null

    private var serviceStatesObserverToken: ObserverToken? = null

    init {
        // Every device starts mapped to null, so observers see the full device set before the
        // first read.
        val initialStates = devices.map { device -> device to null }.toMap()
        legacyTapSensitivityStates = Observable(initialStates, handler, logger)
        // register for feature changes
        featureStatesObserverToken = serviceImpl.devicesFeaturesState
            .register({ deviceFeatures ->
                updateFeatureStates(deviceFeatures)
                updateLegacyTapSensitivityStates(deviceFeatures)
            })
        // register for service state changes
        serviceStatesObserverToken = serviceImpl.serviceState.register(::handleServiceStateEvents)
        // register with MonitoringDelegate for changes to tapSensitivity
        delegate.get()?.setTapSensitivityChangeListener(this)
    }

    /**
     * Tokens are set to null after unregistering, so a second call does nothing.
     */
    internal fun dispose() {
        serviceStatesObserverToken?.unregister()
        serviceStatesObserverToken = null
        featureStatesObserverToken?.unregister()
        featureStatesObserverToken = null
    }

    override fun update(device: PairedDevice, sensitivity: TapSensitivity, result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        // This check runs on the caller's thread before anything is posted; the checks below run
        // inside the handler block.
        serviceImpl.throwIfDisposed()
        handler.asyncCond {
            // check state of service and capabilities of devices
            if (serviceImpl.checkIfServiceCannotPerformRequest("updateTapSensitivity: $sensitivity", result, MOFeature.TAP_SENSITIVITY)) {
                return@asyncCond
            }
            // Only devices this feature was built with can be updated; any other device fails with
            // InvalidState.
            if (!devices.contains(device)) {
                val reason = "Cannot update doubleTapAction, reason: passed device is not in the list of current devices"
                logger.debug(TAG, reason)
                result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState(reason))))
                return@asyncCond
            }
            // update tap sensitivity if not already updating
            val delegate = delegate.get()
            // Only one update may run at a time; a missing delegate counts as not updating.
            if (delegate?.isUpdatingTapSensitivity() == true) {
                val reason = "An existing tap sensitivity update is in progress, please try again later"
                logger.debug(TAG, "could not update tapSensitivity, reason: $reason")
                result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState(reason))))
                return@asyncCond
            }
            // Compared with the last read value: if states holds device to X and X is requested,
            // this succeeds without a write. A device missing from states yields null, which never
            // equals sensitivity, so the write goes ahead.
            if (states.value[device] == sensitivity) {
                val reason = "sensitivity already is $sensitivity"
                logger.debug(TAG, "Ignoring request to update sensitivity, reason: $reason")
                result?.invoke(AsyncResult.Success(Unit))
                return@asyncCond
            }
            // The callback is added before the write starts, and the delegate, not this method,
            // completes it.
            this@TapSensitivityDeviceFeatureImpl.delegate.get()?.addUpdateTapSensitivityCallback(result)
            configuring.writeTapSensitivity(mutableMapOf(device to sensitivity))
        }
    }

    /**
     * The notification carries no values, so a fresh read is started.
     */
    override fun onTapSensitivityChanged() {
        readTapSensitivity()
    }

    private fun updateFeatureStates(deviceFeatures: Map<PairedDevice, List<MOFeature>>) {
        // Only devices found in both sets appear: devices {A, B} with features {A:
        // [TAP_SENSITIVITY]} gives {A: SUPPORTED}, and B is left out.
        featureStates.value = devices
            .filter { it in deviceFeatures.keys }
            .map { device ->
                val featureState = if (deviceFeatures[device]?.contains(MOFeature.TAP_SENSITIVITY) == true)
                    DeviceFeatureState.SUPPORTED
                else
                    DeviceFeatureState.NOT_SUPPORTED
                device to featureState
            }
            .toMap()
    }

    private fun updateLegacyTapSensitivityStates(deviceFeatures: Map<PairedDevice, List<MOFeature>>) {
        legacyTapSensitivityStates.value = legacyTapSensitivityStates.value.map { (device, sensitivity) ->
            val tapSensitivity = sensitivity.takeIf { deviceFeatures[device]?.contains(MOFeature.TAP_SENSITIVITY) == true }
            device to tapSensitivity
        }.toMap()
    }

    private fun handleServiceStateEvents(serviceState: ServiceState) {
        // Other states leave the current values in place.
        when (serviceState) {
            ServiceState.RUNNING -> {
                readTapSensitivity()
            }
            ServiceState.STOPPED -> {
                clearAll()
            }
            else -> {}
        }
    }

    private fun clearAll() {
        states.value = emptyMap()
        // Resets to the same all-null shape as in init.
        legacyTapSensitivityStates.value = devices.map { device -> device to null }.toMap()
    }

    private fun readTapSensitivity() {
        serviceImpl.throwIfDisposed()
        handler.asyncCond {
            // check state of service and capabilities of devices
            if (serviceImpl.checkIfServiceCannotPerformRequest<Unit>("readTapSensitivity", null, MOFeature.TAP_SENSITIVITY)) {
                return@asyncCond
            }
            // read tap sensitivity if not already reading
            if (delegate.get()?.isReadingTapSensitivity() == true) {
                logger.debug(TAG, "Ignoring request to read tapSensitivity, reason: a reading is already in progress")
                return@asyncCond
            } else {
                // register callback for results of reading
                delegate.get()?.addReadTapSensitivityCallback { results -> handleTapSensitivityReadResults(results) }
                // do read
                configuring.readTapSensitivity()
            }
        }
    }

    internal fun handleTapSensitivityReadResults(result: AsyncResult<Map<PairedDevice, TapSensitivity?>, SMError>) {
        handler.asyncCond {
            when (result) {
                is AsyncResult.Success -> {
                    // Null entries are dropped: a result {A: X, B: null} gives states {A: X},
                    // while the legacy map gets {A: X, B: null}, plus null for any device missing
                    // from the result.
                    val tapSensitivities = result
                        .result
                        .filterValues { it != null }
                        .mapValues { it.value!! }
                    states.value = tapSensitivities
                    legacyTapSensitivityStates.value = devices.map { device -> device to result.result[device] }.toMap()
                }
                is AsyncResult.Failure -> {
                    // On failure both maps keep their previous values.
                    logger.error(TAG, "Error reading tapSensitivity, reason: ${result.error.description}")
                }
            }
        }
    }
}
