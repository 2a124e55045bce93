/*
 * Runs the health feature for a fixed set of paired devices by driving a ConnectionService and
 * mapping its connection states onto observable service and device states. start validates on the
 * handler, starts the ConnectionService, then moves to STARTING and subscribes to its state, where
 * a Connected state gives RUNNING. stop moves to STOPPING and holds the caller's callback until
 * the subscription sees Disconnected, which sets STOPPED and answers it. Observers on the sync and
 * live values providers keep healthSupportedState current, and dispose tears everything down in a
 * fixed order.
 */
package com.galvemex.mobilesdk.services.health.internal

import com.galvemex.mobilesdk.common.ConnectionFailureReason
import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.ObserverToken
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.internal.TAG
import com.galvemex.mobilesdk.common.internal.asyncCond
import com.galvemex.mobilesdk.common.internal.syncCond
import com.galvemex.mobilesdk.requiredinterface.RequiredInterface
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.Device
import com.galvemex.mobilesdk.services.common.DeviceState
import com.galvemex.mobilesdk.services.common.HearingSystemType
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.common.ServiceState
import com.galvemex.mobilesdk.services.common.internal.ConnectionService
import com.galvemex.mobilesdk.services.common.internal.ConnectionUsage
import com.galvemex.mobilesdk.services.common.internal.DeviceConnectionState
import com.galvemex.mobilesdk.services.common.internal.DisposableServiceImpl
import com.galvemex.mobilesdk.services.common.internal.PairedDeviceStorage
import com.galvemex.mobilesdk.services.common.internal.ServiceConnectionState
import com.galvemex.mobilesdk.services.health.HealthService
import java.lang.ref.WeakReference

/**
 * Implementation of [HealthService].
 *
 * Starts the [ConnectionService] for [devicesToUse] and exposes the health providers
 * **sync**, **userProfile**, **records**, **statistics** and **liveValues**.
 * Starting is refused when the service is already starting/running, when no devices are given
 * or when one of the devices belongs to a bimodal hearing system.
 */
internal class HealthServiceImpl(
    val devicesToUse: Set<PairedDevice>,
    val requiredInterface: RequiredInterface,
    private val connectionService: ConnectionService,
    private val analyticsLogger: HealthAnalyticsLogger = HealthAnalyticsLogger(requiredInterface.analyticsLogger),
    private val deviceConnectionManager: HealthDeviceConnectionManager = HealthDeviceConnectionManager(),
    private val healthImplApi: HealthCompApi = HealthCompApiImpl(
        requiredInterface.context,
        requiredInterface.handler,
        requiredInterface.infoRepository,
        devicesToUse,
        analyticsLogger,
        deviceConnectionManager
    )
) : DisposableServiceImpl(requiredInterface.logger, requiredInterface.handler), HealthService {

    /**
     * Default device states when device is stopped.
     */
    private val defaultDeviceStates =
        devicesToUse.associateWith { DeviceState.STOPPED }.toMutableMap()

    /**
     * Current service state.
     */
    override val serviceState: Observable<ServiceState> =
        Observable(ServiceState.STOPPED, handler, logger)

    /**
     * All devices used by this health service.
     */
    override val devices: Observable<Set<PairedDevice>> =
        Observable(devicesToUse, handler, logger)

    /**
     * Current connection states for the devices.
     */
    override val deviceStates = Observable<Map<PairedDevice, DeviceState>>(
        defaultDeviceStates.toMutableMap(),
        handler,
        logger
    )

    /**
     * It is `false` if the supported sync and live values metrics of all devices are empty, `true` otherwise.
     */
    override val healthSupportedState = Observable(false, handler, logger)

    /**
     * Token for the subscription to connectionService.state. It is set only after a successful
     * start and is replaced on each new registration.
     */
    private var connectionServiceObserverToken: ObserverToken? = null
    /**
     * Tokens for the supported-metrics observers of the sync and live values providers. They are
     * set during construction and cleared in unregisterDevicesSupportedMetricsEvents.
     */
    private var devicesSupportedSyncMetricsObserverToken: ObserverToken? = null
    private var devicesSupportedLiveMetricsObserverToken: ObserverToken? = null
    /**
     * These hold the last result of each metrics observer. Each observer recomputes
     * healthSupportedState as the OR of both, so an update from one side keeps the other side's
     * last value.
     */
    private var hasAnySyncFeature = false
    private var hasAnyLiveValuesFeature = false

    /**
     * Every provider gets this service and the shared healthImplApi; only sync also receives the
     * device set.
     */
    override val sync = HealthSyncProviderImpl(this, healthImplApi, devicesToUse)
    override val userProfile = HealthUserProfileProviderImpl(this, healthImplApi)
    override val records = HealthRecordsProviderImpl(this, healthImplApi)
    override val statistics = HealthStatisticsProviderImpl(this, healthImplApi)
    override val liveValues = HealthLiveValuesProviderImpl(this, healthImplApi)

    /**
     * A callback for the [stop] method. It is only filled when the [stop] method is called, and it
     * is passed up whenever this service reaches a final state. It is `null` otherwise.
     */
    private var stopResultCallback: ((AsyncResult<Unit, SMError>) -> Unit)? = null

    /**
     * Creates the service with a standard [ConnectionService] for [devicesToUse].
     */
    constructor(
        devicesToUse: Set<PairedDevice>,
        requiredInterface: RequiredInterface,
        pairedDeviceStorage: PairedDeviceStorage
    ) : this(
        devicesToUse = devicesToUse,
        requiredInterface = requiredInterface,
        connectionService = ConnectionService(
            devicesToUse,
            requiredInterface.logger,
            requiredInterface.handler,
            ConnectionUsage.Standard,
            pairedDeviceStorage
        )
    ) {
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order. This block therefore
     * runs after sync and liveValues exist, which the metrics registration needs.
     */
    init {
        registerDevicesSupportedMetricsEvents()
        // Passes the deviceStates observable to the connection manager, which dispose later tears
        // down.
        deviceConnectionManager.registerDeviceStates(deviceStates)
    }

    /**
     * All checks and the ConnectionService start run inside asyncCondCheckDisposed. Each refusal
     * below is reported through result only; error is used only on the ConnectionService path.
     */
    override fun start(
        result: ((AsyncResult<Unit, SMError>) -> Unit)?,
        error: ((SMError) -> Unit)?
    ) {
        logger.debug(TAG, "Received request to start HealthService")

        asyncCondCheckDisposed(
            "Cannot start HealthService, reason: service is disposed"
        ) {
            // Only STOPPED or STOPPING allow a start. For example, a start while RUNNING or
            // STARTING is refused as an invalid state.
            val canServiceBeStarted = getCanServiceBeStarted(serviceState.value)

            // Check if the service can be started
            if (!canServiceBeStarted) {
                val serviceDebugMessage =
                    "Cannot start HealthService, reason: service already running/starting"
                logger.debug(TAG, serviceDebugMessage)
                result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState(
                    serviceDebugMessage)
                )))
                // This return leaves only the lambda, so no later check or start runs.
                return@asyncCondCheckDisposed
            }

            // Check if we have devices to use
            if (devicesToUse.isEmpty()) {
                val serviceDebugMessage =
                    "Cannot start the service, reason: no devices passed to the service."
                logger.debug(TAG, serviceDebugMessage)
                result?.invoke(
                    AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState(
                    serviceDebugMessage)
                )))
                return@asyncCondCheckDisposed
            }

            // Bimodal hearing systems are not supported by the HealthService
            devicesToUse.forEach {
                // The first bimodal device found ends the start. It is reported as a
                // ConnectionFailure naming that device, not as an InvalidRequest.
                if (it.hearingSystemType == HearingSystemType.BIMODAL) {
                    val serviceDebugMessage =
                        "Cannot start the service, reason: service is not supported for a bimodal system."
                    logger.debug(TAG, serviceDebugMessage)

                    result?.invoke(
                        AsyncResult.Failure(
                            SMError.ConnectionFailure(
                                it as Device,
                                ConnectionFailureReason.DeviceHearingSystemTypeCiBimodalHi()
                            )
                        )
                    )
                    return@asyncCondCheckDisposed
                }
            }

            // A start made while a stop is pending fails that stop's callback with RequestCanceled
            // and clears it. A later Disconnected state can then no longer answer it.
            checkAndCancelStopServiceCallback("HealthService is starting again")

            logger.debug(TAG, "Starting HealthService")
            // Both callbacks are handed on, so the caller learns the outcome only from the
            // ConnectionService start.
            startConnectionService(result, error)
        }
    }

    /**
     * Unlike start, this throws at once on the calling thread if the service is already disposed.
     * A disposal that happens before the handler block runs is answered with a Failure instead.
     */
    override fun stop(result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        logger.debug(TAG, "Received request to stop HealthService")

        // Throws if the service is already disposed
        throwIfDisposed()

        handler.asyncCond {
            if (checkAndLogIfDisposed(
                    "Cannot stop the HalthService, reason: service is disposed")
            ) {
                // The service could have been disposed before this block runs on the handler.
                result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState(
                    "Cannot stop the HalthService, reason: service is disposed"))))
                return@asyncCond
            }

            // Only STARTING or RUNNING can be stopped; STOPPED and STOPPING are refused as invalid
            // states.
            val canServiceBeStopped = getCanServiceBeStopped(serviceState.value)
            if (!canServiceBeStopped) {
                val debugMessage = "Cannot stop HealthService, reason: service already stopping/stopped"
                logger.debug(TAG, debugMessage)
                result?.invoke(
                    AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState(
                        debugMessage)
                )))
                return@asyncCond
            }

            // Stop the ConnectionService even when disconnected so that it releases its connections.
            val connectionServiceState = connectionService.state.value
            // In this branch the stop finishes right away. STOPPED is set and success reported
            // without waiting for the state observer, and stopResultCallback is left untouched.
            if (connectionServiceState.isDisconnected) {
                logger.debug(TAG, "ConnectionService is disconnected. Stop it anyway to release connections.")
                connectionService.stop()

                // Set the stopped state.
                setServiceState(ServiceState.STOPPED)

                result?.invoke(AsyncResult.Success(Unit))
                return@asyncCond
            }

            logger.debug(TAG, "Stopping HealthService")
            // The callback is kept until handleServiceConnectionStateDisconnected sees STOPPING
            // and answers it, or until a new start cancels it.
            stopResultCallback = result

            // Set stopping state and stop the ConnectionService
            setServiceState(ServiceState.STOPPING)
            // ConnectionService responds in the registered `state` observer
            connectionService.stop()
        }
    }

    /**
     * Disposes the sync and live values providers and the device connection manager,
     * unregisters from the supported metrics events and disposes the parent.
     */
    override fun dispose() {
        // Checking disposed first makes a second call a no-op, so each cleanup below runs at most
        // once.
        handler.syncCond {
            if (disposed) {
                logger.debug(TAG, "Ignoring request to dispose the service, reason: already disposed")
                return@syncCond // No further cleanups needed
            }

            logger.debug(TAG, "Disposing the service")

            /* Explicit order of cleanups */
            sync.dispose()
            // The providers are disposed before their metrics observers are unregistered in the
            // next steps.
            liveValues.dispose()
            deviceConnectionManager.dispose()
            unregisterDevicesSupportedMetricsEvents()
            // The state subscription is removed before connectionService.stop(). The state changes
            // that the stop causes then no longer reach handleConnectionServiceStateChange.
            unregisterConnectionServiceEvents()
            connectionService.stop()

            // Parent last
            super.dispose()
        }
    }

    /**
     * Deletes all the health data through the health API.
     *
     * @param result a callback with the result of the delete request
     */
    override fun deleteAllData(result: (AsyncResult<Unit, SMError>) -> Unit) {
        // Like stop, this throws on the caller's thread when already disposed; a disposal that
        // happens before the handler block runs gets a Failure through result.
        throwIfDisposed("Exception while deleteAllData(), reason: service is disposed")

        handler.asyncCond {
            // Disposed
            if (checkAndLogIfDisposed("Cannot delete all data, reason: service is disposed")) {
                result(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState(
                    "Cannot delete all data, reason: service is disposed"))))
                return@asyncCond
            }

            // The health API's result is converted with toAsyncResult and passed straight to the
            // caller, with no state check beyond disposal.
            healthImplApi.deleteAllData { deleteResult -> result(deleteResult.toAsyncResult()) }
        }
    }

    /**
     * Fails a pending stop with RequestCanceled carrying the given reason, then clears it. When no
     * stop is pending, the call only sets an already null field.
     */
    private fun checkAndCancelStopServiceCallback(reason: String) {
        val abortReason = "Request to stop HealthService aborted, reason: $reason"
        stopResultCallback?.invoke(AsyncResult.Failure(SMError.RequestCanceled(abortReason)))
        stopResultCallback = null
    }

    /**
     * On success, the state becomes STARTING and the state observer is registered before result is
     * called, so RUNNING arrives later through handleServiceConnectionStateConnected. On failure,
     * error and then result both receive the same error, and error is also handed to
     * connectionService.start itself.
     */
    private fun startConnectionService(
        result: ((AsyncResult<Unit, SMError>) -> Unit)?,
        error: ((SMError) -> Unit)?
    ) {
        // Connect to devices
        connectionService.start({ connectionResult ->
            when (connectionResult) {
                is AsyncResult.Success -> {
                    // Set the state to STARTING and register to the service events
                    setServiceState(ServiceState.STARTING)
                    registerConnectionServiceEvents()
                }
                is AsyncResult.Failure -> {
                    error?.invoke(connectionResult.error)
                }
            }
            // result is called for success and failure alike, after the state change or error
            // callback.
            result?.invoke(connectionResult)
        }, error)
    }

    /**
     * Registration is skipped once the service is disposed, and so is the state observer that
     * would move the service past STARTING.
     */
    private fun registerConnectionServiceEvents() {
        if (disposed) {
            logger.info(TAG, "service is disposed, ignoring registering to ConnectionService events")
            return
        }

        // no strong capture
        val weakRef = WeakReference(this)

        // Any earlier subscription is removed first, so repeated starts leave a single observer on
        // connectionService.state.
        connectionServiceObserverToken?.unregister()
        // The observer reaches this service only through weakRef. If the service has been
        // collected, the callback does nothing.
        connectionServiceObserverToken = connectionService.state.register { serviceConnectionState ->
            weakRef.get()?.handleConnectionServiceStateChange(serviceConnectionState)
        }
    }

    /**
     * Both observers write the shared flags and then recompute healthSupportedState from them.
     */
    private fun registerDevicesSupportedMetricsEvents() {
        if (disposed) {
            logger.info(TAG, "service is disposed, ignoring registering to health supported features events")
            return
        }

        devicesSupportedSyncMetricsObserverToken =
            sync.devicesSupportedMetrics.register {
                WeakReference(this).get()?.let { weakThis ->
                    weakThis.hasAnySyncFeature = it.isNotEmpty() && it.any { set -> set.value.isNotEmpty() }
                    // For example, if sync reports false while live values last reported true,
                    // healthSupportedState stays true.
                    weakThis.healthSupportedState.value = (weakThis.hasAnySyncFeature
                            || weakThis.hasAnyLiveValuesFeature)
                }
            }

        devicesSupportedLiveMetricsObserverToken = liveValues.devicesSupportedMetrics.register  {
            WeakReference(this).get()?.let { weakThis ->
                weakThis.hasAnyLiveValuesFeature = it.isNotEmpty() && it.any { set -> set.value.isNotEmpty() }
                weakThis.healthSupportedState.value = (weakThis.hasAnySyncFeature
                        || weakThis.hasAnyLiveValuesFeature)
            }
        }
    }

    /**
     * disposed is checked on the calling thread and again inside the handler block, because
     * disposal can happen in between.
     */
    private fun handleConnectionServiceStateChange(state: ServiceConnectionState) {
        if (disposed) {
            logger.info(TAG, "Service is disposed, ignoring ServiceConnectionState change")
            return
        }

        handler.asyncCond {
            // Disposed
            if (checkAndLogIfDisposed()) {
                // The service could have been disposed before this block runs on the handler.
                return@asyncCond
            }

            // Device states are updated for every state change, before the service state is looked
            // at.
            updateDeviceStatesAndNotify(state.connectionsStates)

            // Only Connected and Disconnected can change the service state; any other state only
            // updates device states.
            if (state is ServiceConnectionState.Connected) {
                handleServiceConnectionStateConnected()
            } else if (state is ServiceConnectionState.Disconnected) {
                handleServiceConnectionStateDisconnected()
            }
        }
    }

    /**
     * Rewrites entries of the current map in place, reassigns the same map and then calls
     * notifyObservers explicitly.
     */
    private fun updateDeviceStatesAndNotify(
        newDeviceStateMap: Map<PairedDevice, DeviceConnectionState>
    ) {
        // deviceStates is only ever set to mutable copies of defaultDeviceStates, so this cast
        // holds.
        val map = deviceStates.value as MutableMap<PairedDevice, DeviceState>
        map.forEach {
            // Devices missing from newDeviceStateMap keep their current state. For example, with
            // devices A, B and C and an update {A: Connected, B: Connecting}, the result is A
            // RUNNING, B STARTING and C unchanged.
            if (newDeviceStateMap.containsKey(it.key)) {
                when (newDeviceStateMap[it.key]) {
                    DeviceConnectionState.Connected -> {
                        map[it.key] = DeviceState.RUNNING
                    }
                    DeviceConnectionState.Connecting -> {
                        map[it.key] = DeviceState.STARTING
                    }
                    DeviceConnectionState.Disconnecting -> {
                        map[it.key] = DeviceState.STOPPING
                    }
                    is DeviceConnectionState.Disconnected -> {
                        // Any Disconnected value maps to STOPPED; a null or other value falls to
                        // the empty else branch and leaves the entry as it is.
                        map[it.key] = DeviceState.STOPPED
                    }
                    else -> {}
                }
            }
        }
        // notifyObservers is called right after the assignment of the same map object.
        deviceStates.value = map
        deviceStates.notifyObservers()
    }

    /**
     * A Connected state promotes only a STARTING service; in any other state it changes nothing.
     */
    private fun handleServiceConnectionStateConnected() {
        // Change service state to running
        if (serviceState.value == ServiceState.STARTING) {
            setServiceState(ServiceState.RUNNING)
        }
    }

    private fun handleServiceConnectionStateDisconnected() {
        // Only a pending stop is finished here. A Disconnected state while STARTING or RUNNING
        // leaves the service state as it is.
        if (serviceState.value == ServiceState.STOPPING) {
            logger.debug(TAG, "Connection service disconnected, setting service state to STOPPED and cleaning up")

            // The subscription is dropped before STOPPED is set and the callback runs. A new start
            // then registers a fresh observer.
            unregisterConnectionServiceEvents()
            // Change service state to stopped
            setServiceState(ServiceState.STOPPED)
            // Answers the callback saved by stop, then clears it so it runs only once.
            stopResultCallback?.invoke(AsyncResult.Success(Unit))
            stopResultCallback = null

            // Device states are reset to a new mutable copy with every device STOPPED, which keeps
            // the cast in updateDeviceStatesAndNotify valid.
            deviceStates.value = defaultDeviceStates.toMutableMap()
        }
        // else no further action needed
    }

    private fun unregisterConnectionServiceEvents() {
        // The token field keeps its value after unregistering. registerConnectionServiceEvents
        // unregisters it again before replacing it.
        connectionServiceObserverToken?.unregister()
    }

    private fun unregisterDevicesSupportedMetricsEvents() {
        // Both tokens are set to null after unregistering, so a repeated call does nothing.
        devicesSupportedSyncMetricsObserverToken?.unregister()
        devicesSupportedSyncMetricsObserverToken = null
        devicesSupportedLiveMetricsObserverToken?.unregister()
        devicesSupportedLiveMetricsObserverToken = null
    }

    /**
     * Updates the service state and logs the new value.
     */
    private fun setServiceState(state: ServiceState) {
        // Assigning the value is how observers of serviceState learn of the change.
        serviceState.value = state
        logger.debug(TAG, "ServiceState updated to ${serviceState.value}")
    }



    /**
     * A null state, STARTING or RUNNING returns false.
     */
    private fun getCanServiceBeStarted(serviceState: ServiceState?): Boolean =
        serviceState == ServiceState.STOPPING || serviceState == ServiceState.STOPPED


    /**
     * A null state, STOPPING or STOPPED returns false.
     */
    private fun getCanServiceBeStopped(serviceState: ServiceState?): Boolean =
        serviceState == ServiceState.STARTING || serviceState == ServiceState.RUNNING
}
