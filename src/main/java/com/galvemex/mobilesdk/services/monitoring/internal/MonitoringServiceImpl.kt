/*
 * Runs the monitoring service for a fixed set of at most two paired devices. It owns a
 * ConnectionService, turns that service's connection state into per-device states and an overall
 * service state, and passes feature requests to a Monitoring engine. Answers come back through
 * callbacks registered on a MonitoringDelegate. Building the object registers the devices with
 * monitoring; when adding finishes, the available features are read, then the attached power
 * sources. start must succeed before requests are accepted, and each request first passes one
 * shared gate. stop stays in STOPPING until the connection service reports Disconnected, then
 * resets device states and answers the stored stop callback.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.ObserverToken
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.SMException
import com.galvemex.mobilesdk.common.internal.asyncCond
import com.galvemex.mobilesdk.common.internal.getTAG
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
import com.galvemex.mobilesdk.services.monitoring.ActivityLog
import com.galvemex.mobilesdk.services.monitoring.MonitoringService
import com.galvemex.mobilesdk.services.monitoring.RogerLicenseInfo
import com.galvemex.mobilesdk.services.monitoring.WearingTime
import com.galvemex.mobilesdk.services.monitoring.internal.resulthandlers.ActivityLogResultHandler
import com.galvemex.mobilesdk.services.monitoring.internal.resulthandlers.WriteLastReadSeqNoResultHandler
import com.galvemex.monitoring.MOAttachedPowerSource
import com.galvemex.monitoring.MOAttachedPowerSourceType
import com.galvemex.monitoring.MODeviceFeature
import com.galvemex.monitoring.MODeviceResult
import com.galvemex.monitoring.MOFeature
import com.galvemex.monitoring.MOImplantConfiguration
import com.galvemex.monitoring.MOImplantIcsId
import com.galvemex.monitoring.MOImplantLockInfo
import java.lang.ref.WeakReference

/**
 * The primary constructor takes every collaborator directly; by default monitoring is a
 * MonitoringImpl built from the same delegate reference, the shared handler and the info
 * repository. areDevicesStreaming is asked only by readActivityLog, with the current device set.
 * The constructor is marked as throwing because init calls storeDevicesForMonitoring, which throws
 * SMException for more than two devices.
 */
internal class MonitoringServiceImpl @Throws(SMException::class) constructor(

    devicesToUse: Set<PairedDevice>,
    requiredInterface: RequiredInterface,
    private val areDevicesStreaming: (Set<PairedDevice>) -> Boolean,
    private val connectionService: ConnectionService,

    internal val monitoringDelegate: WeakReference<MonitoringDelegate>,
    internal val monitoring: Monitoring = MonitoringImpl(
        monitoringDelegate,
        requiredInterface.handler,
        InfoDbGlueMonitoring(requiredInterface.infoRepository)
    ),

) : DisposableServiceImpl(requiredInterface.logger, requiredInterface.handler), MonitoringService {

    /**
     * Convenience constructor that builds its own ConnectionService for the same devices with
     * ConnectionUsage.Standard, and a new MonitoringDelegate on the shared handler, held only
     * through the WeakReference passed on.
     */
    @Throws(SMException::class)
    constructor(
        devicesToUse: Set<PairedDevice>,
        requiredInterface: RequiredInterface,
        pairedDeviceStorage: PairedDeviceStorage,
        areDevicesStreaming: (Set<PairedDevice>) -> Boolean
    ) : this(
        devicesToUse,
        requiredInterface,
        areDevicesStreaming,
        ConnectionService(
            devicesToUse,
            requiredInterface.logger,
            requiredInterface.handler,
            ConnectionUsage.Standard,
            pairedDeviceStorage
        ),
        WeakReference(MonitoringDelegate(requiredInterface.handler))
    )

    companion object {
        // Used by the single-argument readActivityLog; 20 lies inside the accepted range 1..50.
        const val DEFAULT_NUMBER_OF_LOGS_TO_READ = 20
    }

    /**
     * Per-device activity logs from the last successful readActivityLog, overwritten device by
     * device. increaseActivityLogIndex needs an entry for every device and clears the map when its
     * write succeeds; a completed stop also clears it.
     */
    internal val lastReadActivityLogs: MutableMap<PairedDevice, ActivityLog> =
        mutableMapOf()

    /**
     * A copy of this map is the initial value of deviceStates, and a fresh copy is assigned back
     * to deviceStates once a stop completes, with every device set to STOPPED.
     */
    private val defaultDeviceStates =
        createDefaultDeviceStateMap(devicesToUse)

    /**
     * Token from registering on connectionService.state, used to unregister before re-registering,
     * on stop and on dispose.
     */
    private var connectionServiceObserverToken: ObserverToken? = null

    /**
     * Set when adding devices to monitoring fails. Nothing in this class resets it, so from then
     * on every start on this instance fails with InternalError.
     */
    private var hadErrorAddingDevice: Boolean = false

    /**
     * Result callback of a stop that is waiting for the connection service to disconnect. It is
     * answered with Success on Disconnected, or with RequestCanceled if start is called again
     * first, and then set to null so it fires at most once.
     */
    private var stopResultCallback: ((AsyncResult<Unit, SMError>) -> Unit)? = null

    /**
     * Available features per device, empty for every device until readAvailableFeatures succeeds;
     * until then every feature-gated request fails with Unavailable.
     */
    internal val devicesFeaturesState : Observable<Map<PairedDevice, List<MOFeature>>>

    /**
     * Attached power source per device. An entry is null until it is read, and it is set back to
     * null when the device leaves RUNNING.
     */
    internal val devicesAttachedPowerSource : Observable<MutableMap<PairedDevice, MOAttachedPowerSourceType?>>

    /**
     * Overall lifecycle state, starting as STOPPED; every change goes through setServiceState.
     */
    override val serviceState: Observable<ServiceState> =
        Observable(ServiceState.STOPPED, handler, logger)

    override val devices: Observable<Set<PairedDevice>> =
        Observable(devicesToUse, handler, logger)

    /**
     * Holds a mutable copy so updateDeviceStatesAndNotify can change entries in place through a
     * cast and then notify observers once.
     */
    override val deviceStates: Observable<Map<PairedDevice, DeviceState>> =
        Observable(defaultDeviceStates.toMutableMap(), handler, logger)

    override val batteryStateDeviceFeature: BatteryStateDeviceFeatureImpl

    @Deprecated(
        "This API is deprecated and will be removed with the next major release of the SDK",
        replaceWith = ReplaceWith("batteryStatesDeviceFeature.states")
    )
    /**
     * Only exposes batteryStateDeviceFeature.legacyBatteryStates; it holds no state of its own.
     */
    override val batteryStates: Observable<Map<PairedDevice, Int?>>

    /**
     * The observables are assigned before BatteryStateDeviceFeatureImpl receives this.
     * storeDevicesForMonitoring runs last, so its device-count check can throw out of the
     * constructor only after every field is set.
     */
    init {
        // Each configured device starts with an empty feature list, so feature checks see a key
        // for every device from the start.
        devicesFeaturesState = Observable(devices.value.associateWith { mutableListOf<MOFeature>() }, handler, logger)

        // The explicit type argument makes the values nullable, so entries can later be set to
        // null when a device stops running.
        devicesAttachedPowerSource = Observable(devices.value.associateWith<PairedDevice, MOAttachedPowerSourceType?> { null }.toMutableMap(), handler, logger)

        batteryStateDeviceFeature =
            BatteryStateDeviceFeatureImpl(
                devicesToUse,
                monitoringDelegate,
                monitoring,
                this
            )

        batteryStates = batteryStateDeviceFeature.legacyBatteryStates

        storeDevicesForMonitoring()
    }

    /** Service Lifecycle */
    override fun start(
        result: ((AsyncResult<Unit, SMError>) -> Unit)?,
        error: ((SMError) -> Unit)?
    ) {
        logger.debug(getTAG(this), "Received request to start MonitoringService")
        // Throws at once for a disposed service; the check inside asyncCond covers disposal that
        // happens before the block runs.
        throwIfDisposed()
        asyncCond(handler) {
            // If the service was disposed in the meantime, the block ends without invoking result.
            if (checkAndLogIfDisposed()) return@asyncCond

            // A failed device registration blocks starting for good, because hadErrorAddingDevice
            // is never cleared.
            if (hadErrorAddingDevice) {
                val logMessage =
                    "Cannot start MonitoringService, reason: failed to add one or more devices"

                logger.debug(getTAG(this), logMessage)
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.InternalError(logMessage)
                    )
                )
                return@asyncCond
            }
            // Only STOPPED or STOPPING may start. For example, start while STARTING or RUNNING
            // fails with InvalidState, and start while STOPPING is allowed.
            if (serviceState.value !== ServiceState.STOPPING && serviceState.value !== ServiceState.STOPPED) {
                val logMessage =
                    "Cannot start MonitoringService, reason: service already running/starting"

                logger.debug(getTAG(this), logMessage)
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.InvalidRequest(
                            InvalidRequestReason.InvalidState(
                                logMessage
                            )
                        )
                    )
                )
                return@asyncCond
            }
            // A start during STOPPING takes over from the pending stop, so that stop's callback
            // gets RequestCanceled before the connection is started again.
            checkAndCancelStopServiceCallback("Service is starting again")
            startConnectionService(result, error)
        }
    }

    override fun stop(result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        logger.debug(getTAG(this), "Received request to stop MonitoringService")
        throwIfDisposed()
        asyncCond(handler) {
            // Unlike start, the disposed case reports a failure to the caller, with the same
            // message that is logged.
            if (checkAndLogIfDisposed("Cannot stop MonitoringService, reason: service already disposed")) {
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.InvalidRequest(
                            InvalidRequestReason.InvalidState(
                                "Cannot stop MonitoringService, reason: service already disposed"
                            )
                        )
                    )
                )
                return@asyncCond
            }
            // Only STARTING or RUNNING can be stopped; STOPPING and STOPPED are rejected with
            // InvalidState.
            if (serviceState.value !== ServiceState.STARTING && serviceState.value !== ServiceState.RUNNING) {
                val logMessage =
                    "Cannot stop MonitoringService, reason: service already stopping/stopped"
                logger.debug(
                    getTAG(this),
                    logMessage
                )
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.InvalidRequest(
                            InvalidRequestReason.InvalidState(
                                logMessage
                            )
                        )
                    )
                )
                return@asyncCond
            }
            // When connections are already down, stopping finishes here instead of waiting in
            // STOPPING for a Disconnected event. This path leaves deviceStates as they are.
            if (connectionService.state.value.isDisconnected) {
                logger.debug(
                    getTAG(this),
                    "ConnectionService is disconnected. Stop it anyway to release connections."
                )

                connectionService.stop()
                unregisterConnectionServiceEvents()
                lastReadActivityLogs.clear()
                setServiceState(ServiceState.STOPPED)

                result?.invoke(AsyncResult.Success(Unit))
                return@asyncCond
            }

            // Stored before the connection service is stopped;
            // handleServiceConnectionStateDisconnected answers it once Disconnected arrives while
            // the state is STOPPING.
            stopResultCallback = result

            connectionService.stop()

            // The service stays in STOPPING, and stop has not yet answered, until the Disconnected
            // state event completes the stop.
            setServiceState(ServiceState.STOPPING)
        }
    }

    /** It is called when the service instance is not used and can be disposed as part of clean up process */
    override fun dispose() {
        // The disposed check makes a second dispose a no-op. Otherwise the base class is disposed
        // first, then the battery feature, the state observer, the connections and the callbacks
        // held by the delegate are released.
        syncCond(handler) {
            if (disposed) {
                logger.debug(getTAG(this), "Ignoring request to dispose the service, reason: already disposed")
                return@syncCond
            }
            logger.debug(getTAG(this), "Disposing the service")
            super.dispose()
            batteryStateDeviceFeature.dispose()
            unregisterConnectionServiceEvents()
            connectionService.stop()
            monitoringDelegate.get()?.clearAll()
        }
    }

    /** Feature Requests */
    override fun readWearingTime(result: ((AsyncResult<Map<PairedDevice, WearingTime>, SMError>) -> Unit)?) {
        throwIfDisposed()
        asyncCond(handler) {
            // The gate returns true when the request cannot run, and in that case it has already
            // answered result, except when the service is disposed.
            if (checkIfServiceCannotPerformRequest("readWearingTime", result, MOFeature.WEARING_TIME)) return@asyncCond

            // The callback is registered before the engine call, so the response has a callback
            // waiting for it; if the delegate is gone, the engine call is still made with no
            // callback registered.
            monitoringDelegate.get()?.addReadWearingTimeResultCallback(result)
            monitoring.readWearingTime()
        }
    }

    override fun readHiState(result: ((AsyncResult<Map<PairedDevice, String>, SMError>) -> Unit)?) {
        throwIfDisposed()
        asyncCond(handler) {
            if (checkIfServiceCannotPerformRequest("readHiState", result, MOFeature.HI_STATE_JSON)) return@asyncCond

            monitoringDelegate.get()?.addReadHIStateResultCallback(result)
            monitoring.readHiStateJson()
        }
    }

    override fun readSelfTestInfo(result: ((AsyncResult<Map<PairedDevice, String>, SMError>) -> Unit)?) {
        throwIfDisposed()
        asyncCond(handler) {
            if (checkIfServiceCannotPerformRequest("readSelfTestInfo", result, MOFeature.SELF_TEST_INFO)) return@asyncCond

            monitoringDelegate.get()?.addReadSelfTestInfoJsonResultCallback(result)
            monitoring.readSelfTestInfoJson()
        }
    }

    override fun readBatteryStateJson(result: ((AsyncResult<Map<PairedDevice, String>, SMError>) -> Unit)?) {
        throwIfDisposed()
        asyncCond(handler) {
            if (checkIfServiceCannotPerformRequest("readBatteryStateJson", result, MOFeature.BATTERY_STATE_JSON)) return@asyncCond

            monitoringDelegate.get()?.addReadBatteryStateJsonResultCallback(result)
            monitoring.readBatteryStateJson()
        }
    }

    override fun readErrorReporting(result: ((AsyncResult<Map<PairedDevice, String>, SMError>) -> Unit)?) {
        throwIfDisposed()
        asyncCond(handler) {
            if (checkIfServiceCannotPerformRequest("readErrorReporting", result, MOFeature.ERROR_REPORTING)) return@asyncCond

            monitoringDelegate.get()?.addReadErrorReportingJsonResultCallback(result)
            monitoring.readErrorReportingJson()
        }
    }

    override fun readActivityLog(result: ((AsyncResult<Map<PairedDevice, ActivityLog>, SMError>) -> Unit)?) {
        // Uses DEFAULT_NUMBER_OF_LOGS_TO_READ (20) as the log count.
        readActivityLog(DEFAULT_NUMBER_OF_LOGS_TO_READ, result)
    }

    override fun readActivityLog(
        numLogsToRead: Int,
        result: ((AsyncResult<Map<PairedDevice, ActivityLog>, SMError>) -> Unit)?
    ) {
        throwIfDisposed()

        asyncCond(handler) {
            val methodName = "readActivityLog"
            if (checkIfServiceCannotPerformRequest(methodName, result, MOFeature.ACTIVITY_LOG)) return@asyncCond

            // Activity logs cannot be read while any device set is streaming; this fails with
            // UnsupportedWhileDeviceIsInStreamingProgram before the count is checked.
            if (areDevicesStreaming(devices.value)) {
                val logMessage =
                    "Unable to readActivityLogs, reason: the HI is in a streaming program."

                logger.debug(getTAG(this), logMessage)
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.InvalidRequest(
                            InvalidRequestReason.UnsupportedWhileDeviceIsInStreamingProgram(
                                logMessage
                            )
                        )
                    )
                )
                return@asyncCond
            }

            // The range is inclusive: 1 and 50 pass, while 0, 51 or a negative count fail with
            // Unsupported.
            val validNumLogsToRead = (1..50).contains(numLogsToRead)
            if (!validNumLogsToRead) {
                val logMessage =
                    "Unable to readActivityLogs, reason: passed numLogsToRead($numLogsToRead) not in the allowed range(1..50)"

                logger.debug(getTAG(this), logMessage)
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.InvalidRequest(
                            InvalidRequestReason.Unsupported(
                                logMessage
                            )
                        )
                    )
                )
                return@asyncCond
            }

            // The handler finds devices by serial number; associateBy keeps the last device for a
            // repeated serial.
            val pairedDevices = devices.value.associateBy { it.serialNumber } as HashMap<String, PairedDevice>
            val resultHandler = ActivityLogResultHandler(
                handler, pairedDevices, monitoringDelegate.get()?.devicesFeatures, result
            )
            // If a read is already pending, this call only adds its result callback and issues no
            // new engine read, so it shares the answer of the pending read.
            val hasExistingRequest = resultHandler.hasExistingRequest()
            if (!hasExistingRequest) {
                // this must be first that is invoked -> always at index 0
                resultHandler.addResultCallback { activityLogResult: AsyncResult<Map<PairedDevice, ActivityLog>, SMError> ->
                    if (activityLogResult is AsyncResult.Success) {
                        // On success the logs go into lastReadActivityLogs, which
                        // increaseActivityLogIndex later needs.
                        updateLastReadActivityLogCache(activityLogResult.result)
                    }
                }
            }

            resultHandler.addResultCallback(result)

            if (!hasExistingRequest) {
                // The engine is asked only for a new request, with the validated count and the
                // handler that carries all callbacks.
                monitoring.readNextActivityLog(numLogsToRead, resultHandler)
            }
        }
    }

    override fun increaseActivityLogIndex(result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        throwIfDisposed()
        asyncCond(handler) {
            val methodName = "increaseActivityLogIndex"
            if (checkIfServiceCannotPerformRequest(methodName, result, MOFeature.ACTIVITY_LOG)) return@asyncCond

            // Every configured device needs a cached log. For example, with left and right devices
            // where only left was read, the call fails with InternalError; nothing is logged.
            if (!devices.value.all { lastReadActivityLogs.containsKey(it) }) {
                val logMessage =
                    "Failed to increase read out index, reason: no read out index to write"

                result?.invoke(
                    AsyncResult.Failure(
                        SMError.InternalError(logMessage)
                    )
                )
                return@asyncCond
            }
            val pairedDevices = devices.value.associateBy { it.serialNumber } as HashMap<String, PairedDevice>
            val resultHandler = WriteLastReadSeqNoResultHandler(
                handler,
                pairedDevices,
                monitoringDelegate.get()?.devicesFeatures,
                result
            )
            // Same sharing as in readActivityLog: a pending write gets the new callback and no
            // second engine call.
            val hasExistingRequest = resultHandler.hasExistingRequest()
            if (!hasExistingRequest) {
                // this must be first that is invoked -> always at index 0
                resultHandler.addResultCallback { writeResult: AsyncResult<Unit, SMError> ->
                    if (writeResult is AsyncResult.Success) {
                        // A successful write empties the cache, so another readActivityLog must
                        // succeed before the index can be increased again.
                        lastReadActivityLogs.clear()
                    }
                }
            }

            resultHandler.addResultCallback(result)

            if (!hasExistingRequest) {
                monitoring.writeLastSeqNoFromCache(resultHandler)
            }

        }
    }

    override fun markActivityLogAsRead(result: (AsyncResult<Unit, SMError>) -> Unit) {
        throwIfDisposed()
        asyncCond(handler) {
            val methodName = "markActivityLogAsRead"
            if (checkIfServiceCannotPerformRequest(methodName, result, MOFeature.ACTIVITY_LOG)) return@asyncCond

            // The engine call is made even when the delegate is gone and no callback could be
            // registered.
            monitoringDelegate.get()?.addMarkActivityLogAsReadCallback(result)

            monitoring.markLastActivityLogAsRead()
        }
    }

    override fun readRogerLicenseInformation(
        result: ((AsyncResult<Map<PairedDevice, RogerLicenseInfo>, SMError>) -> Unit)?
    ) {
        throwIfDisposed()
        asyncCond(handler) {
            val methodName = "readRogerLicenseInformation"
            if (checkIfServiceCannotPerformRequest(methodName, result, MOFeature.ROGER_LICENSE_INFO)) return@asyncCond

            monitoringDelegate.get()?.addReadRogerLicenseInfoCallback(result)
            monitoring.readRogerLicenseInfo()
        }
    }


    override fun measureImplantImpedances(
        devices: Set<PairedDevice>, result: ((AsyncResult<Map<PairedDevice, ArrayList<ArrayList<Int>>>, SMError>) -> Unit)?
    ) {
        throwIfDisposed()

        asyncCond(handler) {
            if (checkIfServiceCannotPerformRequest(
                    "measureImplantImpedances",
                    result,
                    MOFeature.IMPLANT_IMPEDANCES_MEASUREMENT
                )
            ) return@asyncCond

            // Only one impedance measurement runs at a time. A second call fails at once with
            // InvalidState instead of waiting, which also holds for the other implant requests
            // below.
            if (monitoringDelegate.get()?.isMeasuringImplantImpedances() == true) {
                val errorMessage = "An existing measureImplantImpedances is in progress, please try again later"
                logger.debug(
                    getTAG(this),
                    "could not measure implant impedances, reason: $errorMessage"
                )
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.InvalidRequest(InvalidRequestReason.InvalidState(errorMessage)),
                    )
                )
                return@asyncCond
            }

            monitoringDelegate.get()?.addMeasureImplantImpedancesCallback(result)

            // The devices parameter hides the devices property, so only the serial numbers of the
            // caller's set are measured.
            monitoring.measureImplantImpedances(getDeviceSerialNumbers(devices))
        }
    }

    override fun stopImplantOperation(
        devices: Set<PairedDevice>, result: ((AsyncResult<Map<PairedDevice, Boolean>, SMError>) -> Unit)?
    ) {
        throwIfDisposed()
        asyncCond(handler) {

            if (checkIfServiceCannotPerformRequest(
                    "stopImplantOperation",
                    result,
                    MOFeature.IMPLANT_CANCEL_OPERATION
                )
            ) return@asyncCond

            if (monitoringDelegate.get()?.isStoppingImplantOperation() == true) {
                val errorMessage = "An existing stopImplantOperation is in progress, please try again later"
                logger.debug(
                    getTAG(this),
                    "could not stop implant operation, reason: $errorMessage"
                )
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.InvalidRequest(InvalidRequestReason.InvalidState(errorMessage)),
                    )
                )
                return@asyncCond
            }

            monitoringDelegate.get()?.addStopImplantOperationCallback(result)
            // The engine call takes no device list.
            monitoring.cancelImplantOperation()
        }
    }

    override fun readImplantLockInfo(
        devices: Set<PairedDevice>, result: ((AsyncResult<Map<PairedDevice, MOImplantLockInfo>, SMError>) -> Unit)?
    ) {
        throwIfDisposed()
        asyncCond(handler) {

            if (checkIfServiceCannotPerformRequest(
                    "readImplantLockInfo",
                    result,
                    MOFeature.IMPLANT_LOCK_INFO
                )
            ) return@asyncCond

            if (monitoringDelegate.get()?.isReadingImplantLockInfo() == true) {
                val errorMessage = "An existing readImplantLockInfo is in progress, please try again later"
                logger.debug(
                    getTAG(this),
                    "could not read implant lock info, reason: $errorMessage"
                )
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.InvalidRequest(InvalidRequestReason.InvalidState(errorMessage)),
                    )
                )
                return@asyncCond
            }

            monitoringDelegate.get()?.addReadImplantLockInfoCallback(result)
            // Serial numbers come from the caller's devices parameter, not from the service's
            // device set.
            monitoring.readImplantLockInfo(getDeviceSerialNumbers(devices))
        }
    }

    override fun readImplantIcsId(
        devices: Set<PairedDevice>, result: ((AsyncResult<Map<PairedDevice, MOImplantIcsId>, SMError>) -> Unit)?
    ) {
        throwIfDisposed()
        asyncCond(handler) {
            if (checkIfServiceCannotPerformRequest(
                    "readImplantIcsId",
                    result,
                    MOFeature.IMPLANT_ICS_ID
                )
            ) return@asyncCond

            if (monitoringDelegate.get()?.isReadingImplantIcsId() == true) {
                val errorMessage = "An existing readImplantIcsId is in progress, please try again later"
                logger.debug(
                    getTAG(this),
                    "could not read implant ICS ID, reason: $errorMessage"
                )
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.InvalidRequest(InvalidRequestReason.InvalidState(errorMessage)),
                    )
                )
                return@asyncCond
            }

            monitoringDelegate.get()?.addReadImplantIcsIdCallback(result)
            // Serial numbers come from the caller's devices parameter, not from the service's
            // device set.
            monitoring.readImplantIcsId(getDeviceSerialNumbers(devices))
        }
    }

    override fun readImplantConfiguration(
        devices: Set<PairedDevice>, result: ((AsyncResult<Map<PairedDevice, MOImplantConfiguration>, SMError>) -> Unit)?
    ) {
        throwIfDisposed()
        asyncCond(handler) {

            if (checkIfServiceCannotPerformRequest(
                    "readImplantConfiguration",
                    result,
                    MOFeature.IMPLANT_CONFIGURATION
                )
            ) return@asyncCond

            if (monitoringDelegate.get()?.isReadingImplantConfiguration() == true) {
                val errorMessage = "An existing readImplantConfiguration is in progress, please try again later"
                logger.debug(
                    getTAG(this),
                    "could not read implant configuration, reason: $errorMessage"
                )
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.InvalidRequest(InvalidRequestReason.InvalidState(errorMessage)),
                    )
                )
                return@asyncCond
            }

            monitoringDelegate.get()?.addReadImplantConfigurationCallback(result)
            // Serial numbers come from the caller's devices parameter, not from the service's
            // device set.
            monitoring.readImplantConfiguration(getDeviceSerialNumbers(devices))
        }
    }

    override fun areFeaturesAvailable(
        devices: Set<PairedDevice>,
        features: Set<MOFeature>,
        result: ((AsyncResult<Map<PairedDevice, Boolean>, SMError>) -> Unit)?
    ) {
        throwIfDisposed()
        asyncCond(handler) {
            // No feature is passed, so only disposal, RUNNING state and the delegate are checked,
            // not feature availability or CROS support.
            if (checkIfServiceCannotPerformRequest("areFeaturesAvailable", result)) return@asyncCond

            // a device supports the request only if all requested features are available on it
            val featuresAvailability = devices.associateWith { device ->
                devicesFeaturesState.value[device]?.containsAll(features) ?: false
            }
            // Example: a device with features [A, B] asked for {A} maps to true, and asked for {A,
            // C} maps to false. A device not in devicesFeaturesState maps to false, and an empty
            // feature set gives true for every known device.
            result?.invoke(AsyncResult.Success(featuresAvailability))
        }
    }

    /** Helper methods */
    private fun getDeviceSerialNumbers(devices: Set<PairedDevice>): ArrayList<String> {
        // The list follows the iteration order of the set, and it is the list the implant and
        // power-source engine calls receive.
        val serialNumbers = arrayListOf<String>()
        for (device in devices) {
            serialNumbers.add(device.serialNumber)
        }
        return serialNumbers
    }

    /** Create default device state map for each device */
    private fun createDefaultDeviceStateMap(devices: Set<PairedDevice>): MutableMap<PairedDevice, DeviceState> {
        // Every device maps to STOPPED; the result seeds deviceStates and is copied back when a
        // stop completes.
        val defaultDeviceStateMap = mutableMapOf<PairedDevice, DeviceState>()

        devices.forEach { device ->
            defaultDeviceStateMap[device] = DeviceState.STOPPED
        }

        return defaultDeviceStateMap
    }

    @Throws(SMException::class)
    private fun storeDevicesForMonitoring() {
        // Runs during construction and throws synchronously, so a set of three devices never
        // yields a service; one or two are accepted.
        if (devices.value.size > 2) {
            val errorMessage = "Exceeded max 2 devices to monitor"
            throw SMException(SMError.InternalError(errorMessage))
        }
        asyncCond(handler) {
            val pairedDevices = devices.value.associateBy { it.serialNumber } as HashMap<String, PairedDevice>
            // Gives the delegate the same serial-to-device lookup before any result can come back.
            monitoringDelegate.get()?.monitoredDevices = pairedDevices
            // Registered before the engine call so the add results reach handleAddDeviceResults.
            monitoringDelegate.get()?.addAddDeviceResultCallback { results: AsyncResult<Map<PairedDevice, MODeviceResult>, SMError> ->
                handleAddDeviceResults(results)
            }
            monitoring.storeDevicesForMonitoring(devices.value.toLeftAndRightPair())
        }
    }

    // region Callback from 'storeDevicesForMonitoring'

    private fun handleAddDeviceResults(results: AsyncResult<Map<PairedDevice, MODeviceResult>, SMError>) {
        when (results) {
            is AsyncResult.Success ->
                logger.debug(
                    getTAG(this),
                    "Devices added successfully to monitoring, serialNumbers: ${results.result.keys}"
                )
            is AsyncResult.Failure -> {
                hadErrorAddingDevice = true
                logger.debug(
                    getTAG(this),
                    "Failed to add one or more devices to monitoring"
                )
            }
        }

        // Features are read only once the delegate reports that no add is in progress; this
        // happens after a failure too, and if the delegate is gone the comparison is false, so
        // nothing is read.
        if (monitoringDelegate.get()?.isAddingDevice() == false) {
            readDevicesFeatures()
        }
    }

    // endregion Callback from 'storeDevicesForMonitoring'

    private fun checkAndCancelStopServiceCallback(reason: String) {
        // Does nothing when no stop is pending; otherwise it answers the stop with RequestCanceled
        // and clears it so it cannot also get Success later.
        stopResultCallback?.invoke(
            AsyncResult.Failure(
                SMError.RequestCanceled("Stop request aborted, reason: $reason")
            )
        )
        stopResultCallback = null
    }

    private fun startConnectionService(
        result: ((AsyncResult<Unit, SMError>) -> Unit)?,
        error: ((SMError) -> Unit)?
    ) {
        connectionService.start(
            { connectionResult: AsyncResult<Unit, SMError> ->
                when (connectionResult) {
                    is AsyncResult.Success -> {
                        // A successful connection start only reaches STARTING; RUNNING comes when
                        // a Connected state event arrives through the registered observer.
                        setServiceState(ServiceState.STARTING)
                        registerConnectionServiceEvents()
                    }
                    is AsyncResult.Failure -> {
                        // On failure the error goes to error and also, through the line below, to
                        // result, so a caller passing both hears it twice.
                        error?.invoke(connectionResult.error)
                    }
                }
                // result gets the raw connection outcome in both cases.
                result?.invoke(connectionResult)
            },
            error
        )
    }

    //region ConnectionService events

    private fun registerConnectionServiceEvents() {
        // Avoids leaving a new observer on connectionService for a service that is already
        // disposed.
        if (disposed) {
            logger.info(
                getTAG(this),
                "service is disposed, ignoring registering to ConnectionService events"
            )
            return
        }

        // only a weak reference is captured so the observer does not keep the service alive
        val weakRef = WeakReference(this)
        // Dropping any earlier token first keeps repeated starts from stacking observers.
        unregisterConnectionServiceEvents()
        connectionServiceObserverToken = connectionService.state.register(
            { state: ServiceConnectionState ->
                weakRef.get()?.handleConnectionServiceStateChange(state)
            }
        )
    }

    /**
     * This method is invoked whenever underlying connection service notifies via 'state' observable
     *
     * @param state ServiceConnectionState containing new connections states for each device
     */
    internal fun handleConnectionServiceStateChange(state: ServiceConnectionState) {
        // This early check skips the posting entirely; the check inside asyncCond covers disposal
        // that happens before the block runs.
        if (disposed) {
            logger.info(
                getTAG(this),
                "Service is disposed, ignoring ServiceConnectionState change"
            )
            return
        }

        asyncCond(handler) {
            if (checkAndLogIfDisposed()) {
                return@asyncCond
            }

            // Device states are updated and announced before the service state moves, so observers
            // of deviceStates see the new per-device states first.
            updateDeviceStatesAndNotify(state.connectionsStates)

            when (state) {
                is ServiceConnectionState.Connected -> handleServiceConnectionStateConnected()
                is ServiceConnectionState.Disconnected -> handleServiceConnectionStateDisconnected()
            }
        }
    }

    /**
     * This method is invoked to compare & update [deviceStates] with the received
     * 'newDeviceStateMap'. Also, the subscribed observer is notified about the new map.
     */
    private fun updateDeviceStatesAndNotify(newDeviceStateMap: Map<PairedDevice, DeviceConnectionState>) {
        // we track only the ones that are in currently deviceStates and ignore the other device
        // states that may get delivered
        for ((device) in deviceStates.value) {
            // Devices missing from the new map, or mapped to null, keep their previous state.
            if (newDeviceStateMap.containsKey(device)) {
                val connectionsState = newDeviceStateMap[device] ?: continue

                val oldDeviceState = deviceStates.value[device]

                (deviceStates.value as MutableMap<PairedDevice, DeviceState>)[device] = when (connectionsState) {
                    DeviceConnectionState.Connected -> DeviceState.RUNNING
                    DeviceConnectionState.Connecting -> DeviceState.STARTING
                    DeviceConnectionState.Disconnecting -> DeviceState.STOPPING
                    is DeviceConnectionState.Disconnected -> DeviceState.STOPPED
                }

                val newDeviceState = deviceStates.value[device]

                // Each changed device is checked for moving into or out of RUNNING, which drives
                // the power-source refresh or reset.
                updateAttachedPowerSource(device, oldDeviceState, newDeviceState)
            }
        }
        // Observers are notified once per event after all devices are updated, even if no entry
        // changed.
        deviceStates.notifyObservers()
    }

    private fun handleServiceConnectionStateConnected() {
        // Only STARTING moves to RUNNING; a Connected event in any other state changes nothing
        // here.
        if (serviceState.value === ServiceState.STARTING) {
            setServiceState(ServiceState.RUNNING)
        }
    }

    private fun handleServiceConnectionStateDisconnected() {
        // Only a pending stop finishes here. A disconnect while RUNNING leaves serviceState at
        // RUNNING while the device states show STOPPED.
        if (serviceState.value === ServiceState.STOPPING) {
            logger.debug(
                getTAG(this),
                "Connection service disconnected, setting service state to STOPPED and cleaning up"
            )
            unregisterConnectionServiceEvents()
            lastReadActivityLogs.clear()
            setServiceState(ServiceState.STOPPED)

            stopResultCallback?.invoke(AsyncResult.Success(Unit))
            stopResultCallback = null

            // A fresh copy of the all-STOPPED defaults replaces the map, so later in-place changes
            // never touch defaultDeviceStates.
            deviceStates.value = defaultDeviceStates.toMutableMap()
        }
    }

    //endregion ConnectionService events

    private fun unregisterConnectionServiceEvents() {
        // Does nothing when nothing was registered.
        connectionServiceObserverToken?.unregister()
    }


    private fun setServiceState(state: ServiceState) {
        // Setting the value through the observable lets its observers see every lifecycle change;
        // the log reads back the stored value.
        serviceState.value = state
        logger.debug(
            getTAG(this),
            "ServiceState updated to ${serviceState.value}"
        )
    }

    private fun readDevicesFeatures() {
        asyncCond(handler) {
            // Registered before the engine call so the feature results reach
            // handleReadFeatureStatesResults.
            monitoringDelegate.get()?.addReadFeatureStatesResultCallback { results: AsyncResult<Map<PairedDevice, MODeviceFeature>, SMError> ->
                handleReadFeatureStatesResults(results)
            }
            monitoring.readAvailableFeatures()
        }
    }

    private fun handleReadFeatureStatesResults(results: AsyncResult<Map<PairedDevice, MODeviceFeature>, SMError>) {
        asyncCond(handler) {
            if (checkAndLogIfDisposed()) {
                return@asyncCond
            }

            when (results) {
                is AsyncResult.Success -> {
                    logger.debug(
                        getTAG(this),
                        "Successfully received the list of available features: ${results.result}"
                    )
                    // Every configured device gets an entry; a device missing from the result, or
                    // with no feature list, gets an empty list, which fails every feature-gated
                    // request for that device.
                    devicesFeaturesState.value = devices.value.associateWith { device ->
                        results.result[device]?.availableFeatures?.toMutableList() ?: mutableListOf()
                    }
                    // Power sources are read for all devices only after the features are known; on
                    // failure, features stay empty and no power source is read.
                    readAttachedPowerSource(devices.value)
                }
                is AsyncResult.Failure ->
                    logger.error(
                        getTAG(this),
                        "Could not get the list of available features, reason: ${results.error}"
                    )
            }
        }
    }

    private fun updateAttachedPowerSource(device: PairedDevice, oldDeviceState: DeviceState?, newDeviceState: DeviceState?) {
        // Example: RUNNING to STOPPING sets the entry to null, STARTING to RUNNING starts a read,
        // and RUNNING to RUNNING does nothing.
        when {
            (oldDeviceState == DeviceState.RUNNING) && (newDeviceState != DeviceState.RUNNING) -> {
                // The key check keeps unknown devices from being added to the map.
                if (devicesAttachedPowerSource.value.containsKey(device)) {
                    devicesAttachedPowerSource.value[device] = null
                    devicesAttachedPowerSource.notifyObservers()
                }
            }
            (oldDeviceState != DeviceState.RUNNING) && (newDeviceState == DeviceState.RUNNING) -> {
                readAttachedPowerSource(device)
            }
        }
    }

    private fun readAttachedPowerSource(device: PairedDevice) {
        // Wraps one device in a set for the shared read path.
        readAttachedPowerSource(setOf(device))
    }

    private fun readAttachedPowerSource(devices: Set<PairedDevice>) {
        asyncCond(handler) {
            monitoringDelegate.get()?.addReadAttachedPowerSourceResultCallback { results: AsyncResult<Map<PairedDevice, MOAttachedPowerSource>, SMError> ->
                handleReadAttachedPowerSourceResults(results)
            }
            // Each read registers its own result callback before calling the engine.
            monitoring.readAttachedPowerSource(getDeviceSerialNumbers(devices))
        }
    }

    internal fun handleReadAttachedPowerSourceResults(results: AsyncResult<Map<PairedDevice, MOAttachedPowerSource>, SMError>) {
        asyncCond(handler) {
            if (checkAndLogIfDisposed()) {
                return@asyncCond
            }
            when (results) {
                is AsyncResult.Success -> {
                    logger.debug(
                        getTAG(this),
                        "Successfully received the attached power source(s): ${results.result}"
                    )
                    // Each returned device's entry is overwritten; devices absent from the result
                    // keep their value, and on failure all values stay as they were.
                    for ((device, powerSource) in results.result) {
                        devicesAttachedPowerSource.value[device] =
                            powerSource.attachedPowerSource
                    }
                    // Observers are notified once after all entries are written.
                    devicesAttachedPowerSource.notifyObservers()
                }
                is AsyncResult.Failure ->
                    logger.error(
                        getTAG(this),
                        "Could not get the attached power source(s), reason: ${results.error}"
                    )
            }
        }
    }

    /**
     * Merges instead of replacing: a device missing from the new result keeps its older cached
     * log.
     */
    internal fun updateLastReadActivityLogCache(activityLogResults: Map<PairedDevice, ActivityLog>) {
        activityLogResults.forEach { (device, activityLog) ->
            lastReadActivityLogs[device] = activityLog
        }
    }

    /**
     * The checks run in a fixed order and the first one that fails decides the answer: disposed,
     * not RUNNING, delegate gone, feature unavailable, then feature not supported on CROS. It
     * returns true when the caller must stop, and false when the request may go ahead.
     */
    private fun <T> checkIfServiceCannotPerformRequest(
        requestTag: String,
        result: ((AsyncResult<T, SMError>) -> Unit)?,
        feature: MOFeature? = null
    ): Boolean {
        // In the disposed case only a log is written; result is not invoked.
        if (checkAndLogIfDisposed("Cannot $requestTag, reason: service is disposed")) {
            return true
        }

        if (serviceState.value !== ServiceState.RUNNING) {
            val logMessage =
                "Cannot $requestTag, reason: service is not running."
            logger.debug(
                getTAG(this),
                logMessage
            )
            result?.invoke(
                AsyncResult.Failure(
                    SMError.InvalidRequest(
                        InvalidRequestReason.InvalidState(
                            logMessage
                        )
                    )
                )
            )
            return true
        }

        // A request needs the delegate to register its callback, so a cleared delegate reference
        // fails with InternalError.
        if (monitoringDelegate.get() == null) {
            logger.debug(
                getTAG(this),
                "Could not $requestTag, reason: monitoringDelegate is null"
            )
            result?.invoke(
                AsyncResult.Failure(
                    SMError.InternalError()
                )
            )
            return true
        }

        // The feature passes if at least one device has it. For example, if left lists
        // ACTIVITY_LOG and right does not, the check passes.
        if (feature != null && devicesFeaturesState.value.values.none { features -> features.contains(feature) }) {
            val logMessage =
                "Could not $requestTag, reason: feature is not available on the selected hearing devices."
            logger.debug(
                getTAG(this),
                logMessage
            )
            result?.invoke(
                AsyncResult.Failure(
                    SMError.InvalidRequest(
                        InvalidRequestReason.Unavailable(
                            logMessage
                        )
                    )
                )
            )
            return true
        }

        // Fails with UnsupportedForCrosDevice when any device is a CROS transmitter and the
        // feature is not on the CROS list.
        if (feature != null && !supportedOnCrosDevice(feature) && devicesContainCrosDevice()) {
            val logMessage =
                "Could not $requestTag, reason: feature is not available on CROS device."
            logger.debug(
                getTAG(this),
                logMessage
            )
            result?.invoke(
                AsyncResult.Failure(
                    SMError.InvalidRequest(
                        InvalidRequestReason.UnsupportedForCrosDevice(
                            logMessage
                        )
                    )
                )
            )
            return true
        }

        return false
    }

    /**
     * Only BATTERY_STATE, BATTERY_STATE_JSON and ERROR_REPORTING are allowed when a CROS
     * transmitter is present.
     */
    private fun supportedOnCrosDevice(feature: MOFeature): Boolean = when (feature) {
        MOFeature.BATTERY_STATE -> true
        MOFeature.BATTERY_STATE_JSON -> true
        MOFeature.ERROR_REPORTING -> true
        else -> false
    }

    /**
     * Reads each device's current crosIdentification value at the time of the request.
     */
    private fun devicesContainCrosDevice(): Boolean = devices.value.any { it.crosIdentification.value == CrosIdentification.CROS_TX }
}
