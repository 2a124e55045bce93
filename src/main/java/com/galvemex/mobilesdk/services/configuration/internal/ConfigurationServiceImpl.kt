/*
 * Configures one or two paired hearing devices. Construction hands the devices to the configuring
 * layer. start and stop drive a ConnectionService, and its state changes are mapped onto
 * per-device states and the overall ServiceState (STOPPED, STARTING, RUNNING, STOPPING, back to
 * STOPPED). The feature objects built in init share the configuring instance and this service, and
 * call checkIfServiceCannotPerformRequest before acting. Results come back through callbacks
 * registered on the monitoring delegate before each configuring call. Add-device results trigger a
 * read of available features, and that read fills devicesFeaturesState, which the availability and
 * CROS checks consult. Most state changes run inside handler.asyncCond blocks.
 */
package com.galvemex.mobilesdk.services.configuration.internal

import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.ObserverToken
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.SMException
import com.galvemex.mobilesdk.common.internal.TAG
import com.galvemex.mobilesdk.common.internal.asyncCond
import com.galvemex.mobilesdk.common.internal.syncCond
import com.galvemex.mobilesdk.common.internal.toLeftAndRightPair
import com.galvemex.mobilesdk.requiredinterface.RequiredInterface
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.CrosIdentification
import com.galvemex.mobilesdk.services.common.DeviceState
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.common.ServiceState
import com.galvemex.mobilesdk.services.common.internal.ConnectionService
import com.galvemex.mobilesdk.services.common.internal.ConnectionUsage
import com.galvemex.mobilesdk.services.common.internal.DeviceConnectionState
import com.galvemex.mobilesdk.services.common.internal.DisposableServiceImpl
import com.galvemex.mobilesdk.services.common.internal.PairedDeviceStorage
import com.galvemex.mobilesdk.services.common.internal.ServiceConnectionState
import com.galvemex.mobilesdk.services.configuration.ActivityLoggingConsent
import com.galvemex.mobilesdk.services.configuration.ConfigurationService
import com.galvemex.mobilesdk.services.configuration.HfpWideBandState
import com.galvemex.mobilesdk.services.monitoring.internal.InfoDbGlueMonitoring
import com.galvemex.mobilesdk.services.monitoring.internal.MonitoringDelegate
import com.galvemex.monitoring.MODeviceFeature
import com.galvemex.monitoring.MODeviceResult
import com.galvemex.monitoring.MOFeature
import java.lang.ref.WeakReference

/**
 * The monitoring delegate is held weakly, so every use goes through get() and must cope with null.
 * The default configuring instance is built from that same weak reference and the shared handler,
 * so its results reach the callbacks registered here.
 */
internal class ConfigurationServiceImpl internal constructor(
    devicesToUse: Set<PairedDevice>,
    requiredInterface: RequiredInterface,
    private val connectionService: ConnectionService,
    internal val monitoringDelegate: WeakReference<MonitoringDelegate>,
    private val configuring: Configuring = ConfiguringImpl(
        monitoringDelegate,
        requiredInterface.handler,
        InfoDbGlueMonitoring(requiredInterface.infoRepository),
    ),
) : DisposableServiceImpl(requiredInterface.logger, requiredInterface.handler), ConfigurationService {

    /**
     * Starts with an empty feature list per device and is replaced once feature states are read.
     * Until then every feature-gated request fails as unavailable, because no list contains any
     * feature.
     */
    internal val devicesFeaturesState: Observable<Map<PairedDevice, List<MOFeature>>> =
        Observable(devicesToUse.associateWith { mutableListOf() }, handler, logger)

    /**
     * One instance backs both acceptEndCallOrAcceptStream and doubleTapAction, so both see the
     * same per-device state.
     */
    private val doubleTapControl: DoubleTapControl

    /**
     * Builds a ConnectionService with ConnectionUsage.Standard over the same devices, and a fresh
     * monitoring delegate wrapped in a WeakReference.
     */
    public constructor(
        devicesToUse: Set<PairedDevice>,
        requiredInterface: RequiredInterface,
        pairedDeviceStorage: PairedDeviceStorage
    ) : this(
        devicesToUse,
        requiredInterface,
        connectionService = ConnectionService(
            devicesToUse,
            requiredInterface.logger,
            requiredInterface.handler,
            ConnectionUsage.Standard,
            pairedDeviceStorage
        ),
        monitoringDelegate = WeakReference(MonitoringDelegate(requiredInterface.handler)),
    )

    /**
     * In the shown code this map is only cleared, when a stop completes.
     */
    private var doubleTapControls = mutableMapOf<PairedDevice, DoubleTapControlModel>()

    /**
     * Kept so a restart can replace the registration and stop or dispose can remove it.
     */
    private var connectionServiceObserverToken: ObserverToken? = null

    /**
     * Every device is STOPPED here. deviceStates always receives a copy of this map, so the
     * in-place updates in updateDeviceStatesAndNotify never alter these defaults.
     */
    private val defaultDeviceStates: Map<PairedDevice, DeviceState> =
        createDefaultDeviceStateMap(devicesToUse)

    override val serviceState: Observable<ServiceState> = Observable(
        ServiceState.STOPPED,
        handler,
        logger,
    )

    /**
     * The initial value must be a mutable map, because updateDeviceStatesAndNotify casts it and
     * writes into it.
     */
    override val deviceStates: Observable<Map<PairedDevice, DeviceState>> = Observable(
        defaultDeviceStates.toMutableMap(),
        handler,
        logger,
    )

    override val devices: Observable<Set<PairedDevice>> = Observable(
        devicesToUse,
        handler,
        logger,
    )

    override val autoOn: AutoOnDeviceFeatureImpl

    override val acceptEndCallOrAcceptStream: AcceptEndCallOrAcceptStreamDeviceFeatureImpl

    override val doubleTapAction: DoubleTapActionDeviceFeatureImpl

    override val bootTimestamp: BootTimestampDeviceFeatureImpl

    override val iBeacon: IBeaconDeviceFeatureImpl

    override val hfpWideBand: HfpWideBandDeviceFeatureImpl

    override val tapSensitivity: TapSensitivityDeviceFeatureImpl

    @Deprecated(
        message = "This API is deprecated and will be removed with the next major release of the SDK",
        replaceWith = ReplaceWith(expression = "hfpWideBand.states"),
        level = DeprecationLevel.WARNING,
    )
    /**
     * Assigned in init to the same observable as hfpWideBand.states, so both views always agree.
     */
    override val hfpWideBandStates: Observable<Map<PairedDevice, HfpWideBandState>>

    private val activityLoggingConsent: ActivityLoggingConsentDeviceFeatureImpl

    /**
     * Holds the caller's stop callback while the service is STOPPING. It is completed on the
     * Disconnected event, or failed with RequestCanceled if start is called first.
     */
    private var stopResultCallback: ((AsyncResult<Unit, SMError>) -> Unit)? = null

    /**
     * Set by any failed add-device result and never reset here. Once set, every later start fails
     * with InternalError.
     */
    private var hadErrorAddingDevice = false

    /**
     * doubleTapControl must exist before the two features that wrap it. storeDevicesForConfiguring
     * runs last because it reads devices and can throw, which aborts construction.
     */
    init {
        doubleTapControl = DoubleTapControl(
            devicesToUse,
            configuring,
            this,
        )

        autoOn = AutoOnDeviceFeatureImpl(
            devicesToUse,
            configuring,
            this,
        )

        acceptEndCallOrAcceptStream = AcceptEndCallOrAcceptStreamDeviceFeatureImpl(doubleTapControl)

        doubleTapAction = DoubleTapActionDeviceFeatureImpl(doubleTapControl)

        bootTimestamp = BootTimestampDeviceFeatureImpl(devicesToUse, configuring, this)

        iBeacon = IBeaconDeviceFeatureImpl(devicesToUse, configuring, this)

        hfpWideBand = HfpWideBandDeviceFeatureImpl(devicesToUse, configuring, this)

        tapSensitivity = TapSensitivityDeviceFeatureImpl(devicesToUse, configuring, this)

        hfpWideBandStates = hfpWideBand.states

        activityLoggingConsent = ActivityLoggingConsentDeviceFeatureImpl(configuring, this)

        storeDevicesForConfiguring()
    }

    /**
     * Starts the service. Before starting, the service must be first initialized by adding one or more hearing devices.
     */
    @Suppress("ThrowsCount")
    override fun start(result: ((AsyncResult<Unit, SMError>) -> Unit)?, error: ((SMError) -> Unit)?) {
        logger.debug(TAG, "Received request to start ConfigurationService")
        // Throws on the caller's thread. The block below repeats the check because disposal can
        // happen before the block runs.
        throwIfDisposed()

        handler.asyncCond {
            // Unlike stop, a start on a disposed service only logs and never invokes result.
            if (checkAndLogIfDisposed("Cannot start the service, reason: service is disposed")) return@asyncCond

            if (hadErrorAddingDevice) {
                val reason = "Cannot start ConfigurationService, reason: failed to add one or more devices"
                logger.debug(TAG, reason)
                result?.invoke(AsyncResult.Failure(SMError.InternalError(reason)))
                return@asyncCond
            }

            // Start is allowed from STOPPING as well as STOPPED. From STOPPING, the pending stop
            // callback is failed with RequestCanceled before the connection is started again.
            if (serviceState.value != ServiceState.STOPPING && serviceState.value != ServiceState.STOPPED) {
                val reason = "Cannot start ConfigurationService, reason: service already running/starting"
                logger.debug(TAG, reason)
                result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState(reason))))
                return@asyncCond
            }
            checkAndCancelStopServiceCallback("ConfigurationService is starting again")

            logger.debug(TAG, "Starting ConfigurationService")
            // serviceState is left unchanged here and only becomes STARTING once the connection
            // service reports success.
            startConnectionService(result, error)
        }
    }

    /**
     * Stops the service and disconnects the connection to the device, if present.
     */
    @Suppress("ReturnCount")
    override fun stop(result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        logger.debug(TAG, "Received request to stop ConfigurationService")
        throwIfDisposed()
        handler.asyncCond {
            if (checkAndLogIfDisposed("Cannot stop the ConfigurationService, reason: service is disposed")) {
                val errorReason = "Cannot stop the ConfigurationService, reason: service is disposed"
                result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState(errorReason))))
                return@asyncCond
            }

            // Only STARTING or RUNNING can be stopped, so a second stop while STOPPING fails with
            // InvalidState.
            if (serviceState.value != ServiceState.STARTING &&
                serviceState.value != ServiceState.RUNNING
            ) {
                val errorReason = "Cannot stop ConfigurationService, reason: service already stopping/stopped"
                logger.debug(TAG, errorReason)
                result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState(errorReason))))
                return@asyncCond
            }
            // With the connection already disconnected, the stop completes at once instead of
            // waiting in STOPPING for a Disconnected state change.
            if (connectionService.state.value.isDisconnected) {
                logger.debug(TAG, "ConnectionService is disconnected. Stop it anyway to release connections.")
                connectionService.stop()
                setServiceState(ServiceState.STOPPED)
                result?.invoke(AsyncResult.Success(Unit))
                return@asyncCond
            }
            logger.debug(TAG, "Stopping ConfigurationService")
            // The callback is completed later by handleServiceConnectionStateDisconnected, which
            // also unregisters the observer and resets device states.
            stopResultCallback = result
            setServiceState(ServiceState.STOPPING)
            connectionService.stop()
        }
    }

    /**
     * Disposes the service. The service cannot be used after that.
     */
    override fun dispose() {
        // Runs synchronously on the handler. The observer is unregistered before
        // connectionService.stop(), so the state changes that stopping causes are not handled by a
        // disposed service. Pending monitoring callbacks are then cleared.
        handler.syncCond {
            if (disposed) {
                val message = "Ignoring request to dispose the service, reason: already disposed"
                logger.debug(TAG, message)
                return@syncCond
            }

            logger.debug(TAG, "Disposing the service")

            super.dispose()

            autoOn.dispose()
            doubleTapControl.dispose()
            bootTimestamp.dispose()
            hfpWideBand.dispose()
            tapSensitivity.dispose()
            iBeacon.dispose()

            unregisterConnectionServiceEvents()
            connectionService.stop()

            monitoringDelegate.get()?.clearAll()
        }
    }

    @Deprecated(
        message = "This API is deprecated and will be removed with the next major release of the SDK",
        replaceWith = ReplaceWith(expression = "hfpWideBand.enable"),
        level = DeprecationLevel.WARNING,
    )
    override fun enableHfpWideBand(result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        hfpWideBand.enable(result)
    }

    @Deprecated(
        message = "This API is deprecated and will be removed with the next major release of the SDK",
        replaceWith = ReplaceWith(expression = "hfpWideBand.disable"),
        level = DeprecationLevel.WARNING,
    )
    override fun disableHfpWideBand(result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        hfpWideBand.disable(result)
    }

    override fun readRendezvousId(result: ((AsyncResult<Map<PairedDevice, String>, SMError>) -> Unit)?) {
        throwIfDisposed()

        handler.asyncCond {
            // Reading the rendezvous ID passes no feature, so only the state, delegate and CROS Rx
            // checks apply.
            if (checkIfServiceCannotPerformRequest("readRendezvousId", result)) return@asyncCond

            // The callback is registered before the request so the delegate can route the response
            // to it.
            monitoringDelegate.get()?.addReadRendezvousIdResultCallback(result)
            configuring.readRendezvousId()
        }
    }

    override fun readActivityDataConsent(result: ((AsyncResult<Map<PairedDevice, ActivityLoggingConsent>, SMError>) -> Unit)?) {
        activityLoggingConsent.readActivityDataConsent(result)
    }

    override fun giveActivityDataConsent(dataStatementKey: Int, result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        activityLoggingConsent.giveActivityDataConsent(dataStatementKey, result)
    }

    override fun withdrawActivityDataConsent(dataStatementKey: Int, result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        activityLoggingConsent.withdrawActivityDataConsent(dataStatementKey, result)
    }

    /**
     * Produces a STOPPED entry for each device, e.g. {left: STOPPED, right: STOPPED} for a pair.
     */
    private fun createDefaultDeviceStateMap(
        devices: Set<PairedDevice>,
    ): Map<PairedDevice, DeviceState> {
        val map = mutableMapOf<PairedDevice, DeviceState>()
        devices.forEach {
            map[it] = DeviceState.STOPPED
        }
        return map
    }

    @Throws(SMException::class)
    private fun storeDevicesForConfiguring() {
        // More than two devices throws from init, so the service is never constructed. For
        // example, three devices fail here.
        if (devices.value.count() > 2) {
            throw SMException(SMError.InternalError("Exceeded max 2 devices to configure"))
        }

        handler.asyncCond {
            // Keyed by serial number. associateBy keeps the last device for a duplicate serial, so
            // duplicates collapse into one monitored entry.
            val devicesToUseMap = devices.value.associateBy { it.serialNumber }

            monitoringDelegate.get()?.monitoredDevices = devicesToUseMap.toMutableMap()

            // Registered before storeDevicesForConfiguring so the add results reach
            // handleAddDeviceResults.
            monitoringDelegate.get()?.addAddDeviceResultCallback { handleAddDeviceResults(it) }
            configuring.storeDevicesForConfiguring(devices.value.toLeftAndRightPair())
        }
    }

    /**
     * May be called once per device. A single failure marks hadErrorAddingDevice, but the feature
     * read still happens once the delegate reports no add in progress. With a null delegate the
     * features are never read.
     */
    internal fun handleAddDeviceResults(results: AsyncResult<Map<PairedDevice, MODeviceResult>, SMError>) {
        when (results) {
            is AsyncResult.Success ->
                logger.debug(
                    TAG,
                    "Devices added successfully to configuration, serialNumbers: ${results.result.keys}",
                )

            is AsyncResult.Failure -> {
                hadErrorAddingDevice = true
                logger.debug(TAG, "Failed to add one or more devices to configuration")
            }
        }
        // Read the devices' features only after all devices have been processed
        if (monitoringDelegate.get()?.isAddingDevice() == false) {
            readDevicesFeatures()
        }
    }

    /**
     * Does nothing when no stop is pending. Clearing the field keeps a later Disconnected event
     * from completing the same callback a second time.
     */
    private fun checkAndCancelStopServiceCallback(reason: String) {
        val message = "Request to stop ConfigurationService aborted, reason: $reason"
        stopResultCallback?.invoke(AsyncResult.Failure(SMError.RequestCanceled(message)))
        stopResultCallback = null
    }

    private fun startConnectionService(
        result: ((AsyncResult<Unit, SMError>) -> Unit)?,
        error: ((SMError) -> Unit)?,
    ) {
        // On success the service enters STARTING and subscribes to connection changes. On failure
        // the error callback gets the error first. In both cases result receives the same
        // AsyncResult afterwards.
        connectionService.start({
            when (it) {
                is AsyncResult.Success -> {
                    setServiceState(ServiceState.STARTING)
                    registerConnectionServiceEvents()
                }
                is AsyncResult.Failure -> error?.invoke(it.error)
            }
            result?.invoke(it)
        }, error)
    }

    private fun registerConnectionServiceEvents() {
        // Guards against a connection result that arrives after dispose.
        if (disposed) {
            logger.info(TAG, "service is disposed, ignoring registering to ConnectionService events")
            return
        }

        // The observer captures only a weak reference, so the registration does not keep the
        // service reachable. The previous token is dropped first, so a restart leaves exactly one
        // observer.
        val ref = WeakReference(this)
        unregisterConnectionServiceEvents()
        connectionServiceObserverToken = connectionService.state.register({ connectionServiceState ->
            ref.get()?.handleConnectionServiceStateChange(connectionServiceState)
        })
    }

    @Suppress("ReturnCount")
    internal fun handleConnectionServiceStateChange(state: ServiceConnectionState) {
        // Checked both before and inside the block, because disposal can happen between posting
        // and running.
        if (disposed) {
            logger.info(TAG, "Service is disposed, ignoring ServiceConnectionState change")
            return
        }
        handler.asyncCond {
            if (checkAndLogIfDisposed()) return@asyncCond
            // Device states are updated before the overall state moves, so observers of
            // serviceState already see the current device states.
            updateDeviceStatesAndNotify(state.connectionsStates)
            if (state is ServiceConnectionState.Connected) {
                handleServiceConnectionStateConnected()
            } else if (state is ServiceConnectionState.Disconnected) {
                handleServiceConnectionStateDisconnected()
            }
        }
    }

    @SuppressWarnings("ComplexMethod")
    private fun updateDeviceStatesAndNotify(newDeviceStateMap: Map<PairedDevice, DeviceConnectionState>) {
        // The observed map is updated in place before the observers are notified
        @Suppress("UNCHECKED_CAST")
        val deviceStateMap = deviceStates.value as MutableMap<PairedDevice, DeviceState>
        deviceStateMap.forEach { entry ->
            if (newDeviceStateMap.containsKey(entry.key)) {
                when (newDeviceStateMap[entry.key]) {
                    DeviceConnectionState.Connected -> deviceStateMap[entry.key] = DeviceState.RUNNING

                    DeviceConnectionState.Connecting -> deviceStateMap[entry.key] = DeviceState.STARTING

                    DeviceConnectionState.Disconnecting -> deviceStateMap[entry.key] = DeviceState.STOPPING

                    is DeviceConnectionState.Disconnected -> deviceStateMap[entry.key] = DeviceState.STOPPED

                    else -> return@forEach
                }
            }
        }
        deviceStates.notifyObservers()
    }

    /**
     * Only STARTING moves to RUNNING. A Connected event during STOPPING or RUNNING leaves the
     * state as it is.
     */
    private fun handleServiceConnectionStateConnected() {
        if (serviceState.value == ServiceState.STARTING) {
            setServiceState(ServiceState.RUNNING)
        }
    }

    /**
     * A disconnect that was not requested through stop leaves serviceState unchanged (for example
     * RUNNING), while the device states above still become STOPPED.
     */
    private fun handleServiceConnectionStateDisconnected() {
        if (serviceState.value == ServiceState.STOPPING) {
            logger.debug(
                TAG,
                "Connection service disconnected, setting service state to STOPPED and cleaning up",
            )
            unregisterConnectionServiceEvents()
            setServiceState(ServiceState.STOPPED)
            stopResultCallback?.invoke(AsyncResult.Success(Unit))
            stopResultCallback = null
            // Assigns a fresh copy of the defaults so later in-place updates do not write into
            // defaultDeviceStates.
            deviceStates.value = defaultDeviceStates.toMutableMap()
            doubleTapControls.clear()
        }
    }

    private fun unregisterConnectionServiceEvents() {
        connectionServiceObserverToken?.unregister()
        connectionServiceObserverToken = null
    }

    private fun setServiceState(state: ServiceState) {
        serviceState.value = state
        logger.debug(TAG, "ServiceState updated to ${serviceState.value}")
    }

    /**
     * The callback is registered before the request so the feature response reaches
     * handleReadFeatureStatesResults.
     */
    private fun readDevicesFeatures() {
        asyncCondCheckDisposed {
            monitoringDelegate.get()?.addReadFeatureStatesResultCallback { handleReadFeatureStatesResults(it) }
            configuring.readAvailableFeatures()
        }
    }

    @Suppress("ReturnCount")
    internal fun handleReadFeatureStatesResults(results: AsyncResult<Map<PairedDevice, MODeviceFeature>, SMError>) {
        handler.asyncCond {
            if (checkAndLogIfDisposed()) return@asyncCond

            when (results) {
                is AsyncResult.Success -> {
                    logger.debug(TAG, "Successfully received the list of available features: ${results.result}")
                    // Return an empty MutableList if the feature record is not available for the device
                    devicesFeaturesState.value = devices.value.associateWith {
                        // A device without a feature record gets an empty list, so features count
                        // as available only when some device reported them.
                        results.result[it]?.availableFeatures?.toMutableList() ?: mutableListOf()
                    }
                }

                is AsyncResult.Failure -> {
                    logger.error(TAG, "Could not get the list of available features, reason: ${results.error}")
                }
            }
        }
    }

    @Suppress("ReturnCount", "LongMethod")
    internal fun <T> checkIfServiceCannotPerformRequest(
        requestTag: String,
        result: ((AsyncResult<T, SMError>) -> Unit)?,
        feature: MOFeature? = null,
    ): Boolean {
        if (checkAndLogIfDisposed("Cannot $requestTag, reason: service is disposed")) return true

        if (serviceState.value != ServiceState.RUNNING) {
            val message = "Cannot $requestTag, reason: service is not running"
            logger.debug(TAG, message)
            result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState(message))))
            return true
        }

        if (monitoringDelegate.get() == null) {
            val message = "Could not $requestTag, reason: monitoringDelegate is null"
            logger.debug(TAG, message)
            result?.invoke(AsyncResult.Failure(SMError.InternalError()))
            return true
        }

        // If we try to call a function requiring an unavailable feature, return a failure with InvalidRequest(Unavailable())
        val isFeatureAvailable = feature?.let { feature ->
            devicesFeaturesState.value.isNotEmpty() && devicesFeaturesState.value.values.any {
                feature in it
            }
        } ?: true

        if (!isFeatureAvailable) {
            val message = "Could not $requestTag, reason: feature is not available on the selected hearing devices."
            logger.debug(TAG, message)
            result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.Unavailable(message))))
            return true
        }

        // If we try to call a function requiring a feature not available on CROS device, return a failure with InvalidRequest(UnsupportedForCrosDevice())
        val isCrosSupported = feature?.let { supportedOnCrosDevice(it) } ?: true

        // CROS rules apply only when some device is identified as CROS Rx or Tx. Requests for
        // other devices pass straight through.
        if (devicesContainCrosDevice()) {
            if (!isCrosSupported) {
                val message = "Could not $requestTag, reason: feature is not available on CROS device."
                logger.debug(TAG, message)
                result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.UnsupportedForCrosDevice(message))))
                return true
            }
            // Reading the Rendezvous ID is only possible, if a CROS Rx device is involved
            else if (feature == null && requestTag == "readRendezvousId" && !devicesContainCrosRxDevice()) {
                val message = "Could not $requestTag, reason: feature is not available on CROS Tx device."
                logger.debug(TAG, message)
                result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.UnsupportedForCrosDevice(message))))
                return true
            }
        }
        return false
    }

    /**
     * Only TAP_SENSITIVITY and HFP_WIDE_BAND are allowed when a CROS device is present. Every
     * other feature is rejected.
     */
    private fun supportedOnCrosDevice(feature: MOFeature): Boolean {
        return when (feature) {
            MOFeature.TAP_SENSITIVITY, MOFeature.HFP_WIDE_BAND -> true
            else -> false
        }
    }

    /**
     * Reads each device's current crosIdentification value at call time, over the devices keyed in
     * devicesFeaturesState.
     */
    private fun devicesContainCrosRxDevice(): Boolean {
        return devicesFeaturesState.value.keys.any { it.crosIdentification.value == CrosIdentification.CROS_RX }
    }

    private fun devicesContainCrosTxDevice(): Boolean {
        return devicesFeaturesState.value.keys.any { it.crosIdentification.value == CrosIdentification.CROS_TX }
    }

    /**
     * True when either a CROS Rx or a CROS Tx device is present.
     */
    private fun devicesContainCrosDevice(): Boolean {
        return devicesContainCrosRxDevice() || devicesContainCrosTxDevice()
    }
}
