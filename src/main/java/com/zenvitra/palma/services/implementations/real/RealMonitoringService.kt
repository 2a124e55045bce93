/*
 * Wraps the SDK's monitoring service for the active device group and mirrors its service, device
 * and battery states into state flows and into the group's internal devices. startMonitoring
 * resets the group's devices and posts internalStartMonitoring to the async handler, which builds
 * an SDK service for the left and right SDK devices, registers observers and starts it. Device
 * state reports run on the UI handler, and once every present device is running the group is
 * synced, a pending slow-connection timer is cancelled and onAllDevicesConnected observers are
 * notified. While the service and all devices run, feature checks and implant configuration reads
 * fill the collections behind the availability flags, and those flags gate readIcsId,
 * measureImpedances and stopImpedancesMeasurement. stopMonitoring and shutdownService clear the
 * collections, stop the SDK service and drop its observers.
 */
package com.zenvitra.palma.services.implementations.real

import com.zenvitra.palma.common.EventStateFlow
import com.zenvitra.palma.common.extensions.asyncCond
import com.zenvitra.palma.models.InternalDevice
import com.zenvitra.palma.models.InternalDeviceState
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.implementations.BaseService
import com.zenvitra.palma.services.interfaces.MonitoringService
import com.zenvitra.palma.services.interfaces.enums.MonitoringServiceState
import com.galvemex.mobilesdk.GalvemexMobile
import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.ObserverToken
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceState
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.monitoring.MOFeature
import com.galvemex.monitoring.MOImplantConfiguration
import com.galvemex.monitoring.MOImplantGroundType
import com.galvemex.monitoring.MOImplantIcsId
import java.util.Timer
import java.util.TimerTask
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class RealMonitoringService : BaseService(), MonitoringService {
    companion object {
        const val TAG = "RealMonitoringService"
    }

    private val _className = this::class.simpleName
    private val _serviceState = MutableStateFlow(MonitoringServiceState.STOPPED)
    override val serviceState = _serviceState.asStateFlow()
    private val _monitoringStartError = MutableStateFlow<SMError?>(null)
    override val monitoringStartError = _monitoringStartError.asStateFlow()
    private val _isMonitoringServiceAvailable = MutableStateFlow(false)
    override val isMonitoringServiceAvailable = _isMonitoringServiceAvailable.asStateFlow()
    private val _onAllDevicesConnected = EventStateFlow()
    override val onAllDevicesConnected = _onAllDevicesConnected.asStateFlow()
    /**
     * Delay in milliseconds (7000 ms, 7 seconds) after the first STARTING report; if the group is
     * still not fully running by then, connectionTakesTime is set.
     */
    private val _connectionErrorDelay = 7000L
    /**
     * Holds the last scheduled slow-connection timer so checkForSuccessfulConnection and
     * stopMonitoring can cancel it.
     */
    private var errorTimer: Timer? = null
    /**
     * Keeps a second STARTING report, such as from the other device, from scheduling another timer
     * while one is pending.
     */
    private var _isErrorTimerActive = false
    private val _connectionTakesTime = MutableStateFlow(false)
    override val connectionTakesTime = _connectionTakesTime.asStateFlow()
    private val _isImpedancesMeasurementAvailable = MutableStateFlow(false)
    override val isImpedancesMeasurementAvailable: StateFlow<Boolean> = _isImpedancesMeasurementAvailable.asStateFlow()
    /**
     * Devices whose implant ground is not RING. Together with service availability, a non-empty
     * set enables impedance measurement; the public getter hands out a copy.
     */
    private val _devicesForImpedancesMeasurement = mutableSetOf<PairedDevice>()
    override val devicesForImpedancesMeasurement: Set<PairedDevice> get() = _devicesForImpedancesMeasurement.toSet()
    /**
     * Cached implant configuration per SDK device; addPairedDevice skips devices already here, so
     * each device's configuration is read only once until it leaves RUNNING.
     */
    private val _implantConfigurations = mutableMapOf<PairedDevice, MOImplantConfiguration>()
    override val implantConfigurations: Map<PairedDevice, MOImplantConfiguration> get() = _implantConfigurations.toMap()

    /**
     * Null until internalStartMonitoring creates it, and again after a stop completes; the later
     * !! uses rely on the availability checks having passed.
     */
    private var _monitoringService: com.galvemex.mobilesdk.services.monitoring.MonitoringService? = null
    /**
     * Tokens returned by register, kept so unregisterObservers can remove exactly these
     * subscriptions.
     */
    private var batteryStateObserverToken: ObserverToken? = null
    private var deviceStateObserverToken: ObserverToken? = null
    private var serviceStateObserverToken: ObserverToken? = null

    /**
     * Returns early unless the state is STOPPED, so a call while starting, running or stopping is
     * ignored; the timer flag is cleared even in that case.
     */
    override suspend fun startMonitoring() {
        _isErrorTimerActive = false

        if (serviceState.value != MonitoringServiceState.STOPPED) {
            return
        }

        // The old error is cleared and STARTING published before the async work, so callers see
        // the new state as soon as this returns.
        _monitoringStartError.value = null
        _serviceState.value = MonitoringServiceState.STARTING

        // Putting both devices back to STOPPED lets the first STARTING report from the SDK arm the
        // slow-connection timer, which requires a STOPPED to STARTING transition.
        ServiceRepository.shared.deviceGroupService.activeGroup.value?.apply {
            leftDevice?.deviceState = InternalDeviceState.STOPPED
            rightDevice?.deviceState = InternalDeviceState.STOPPED
        }

        // internalStartMonitoring runs on the async handler; the state is published again there
        // before it runs.
        ServiceRepository.shared.asyncHandler.asyncCond {
            _serviceState.value = MonitoringServiceState.STARTING
            internalStartMonitoring()
        }
    }

    private fun internalStartMonitoring() {
        // Observers left from an earlier SDK service are removed first so its callbacks stop
        // updating this instance.
        unregisterObservers()

        ServiceRepository.shared.deviceGroupService.activeGroup.value?.run {
            // sdkDevice!! throws when a present internal device has no SDK device.
            val activeLeft: PairedDevice? = ServiceRepository.shared.deviceGroupService.activeGroup.value?.leftDevice?.run { this.sdkDevice!! }
            val activeRight: PairedDevice? = ServiceRepository.shared.deviceGroupService.activeGroup.value?.rightDevice?.run { this.sdkDevice!! }

            val devices = mutableListOf<PairedDevice>()

            activeLeft?.let { devices.add(it) }
            activeRight?.let { devices.add(it) }

            // The set holds one or two devices; a one-sided group yields a single-device service.
            // With no active group, the run block is skipped and no service is created.
            _monitoringService = GalvemexMobile.shared.getMonitoringService(devices.toSet())

            batteryStateObserverToken = _monitoringService?.batteryStateDeviceFeature?.states?.register({ updateBatteryState(it) }, false)
            serviceStateObserverToken = _monitoringService?.serviceState?.register({ updateServiceState(it) }, false)
            // Device state reports are passed to the UI handler, so updateDeviceStates and the
            // timer's work run on the same handler as the flags they change.
            deviceStateObserverToken = _monitoringService?.deviceStates?.register(fun(data: Map<PairedDevice, DeviceState>): Unit {
                ServiceRepository.shared.uiHandler.asyncCond {
                    updateDeviceStates(data);
                }
            }, false)
            // A failed start result resets the state to STOPPED in handleStartServiceResults; the
            // error callback records per-device connection failures.
            _monitoringService?.start({handleStartServiceResults(it)}, {handleStartServiceError(it)})
        }
    }

    /**
     * Maps the SDK states one to one; any other state leaves the value unchanged. Collections are
     * refreshed either way, since reaching RUNNING can enable the feature queries.
     */
    private fun updateServiceState(sdkServiceState: com.galvemex.mobilesdk.services.common.ServiceState) {
        when (sdkServiceState) {
            com.galvemex.mobilesdk.services.common.ServiceState.STOPPED -> _serviceState.value = MonitoringServiceState.STOPPED
            com.galvemex.mobilesdk.services.common.ServiceState.STARTING -> _serviceState.value = MonitoringServiceState.STARTING
            com.galvemex.mobilesdk.services.common.ServiceState.RUNNING -> _serviceState.value = MonitoringServiceState.RUNNING
            com.galvemex.mobilesdk.services.common.ServiceState.STOPPING -> _serviceState.value = MonitoringServiceState.STOPPING
            else -> {}
        }

        updateDeviceCollections()
    }

    /**
     * Each SDK device is matched to an internal device of the active group by serial number;
     * reports for devices not in the group are skipped.
     */
    internal fun updateDeviceStates(deviceStates: Map<PairedDevice, DeviceState>) {
        for (deviceState in deviceStates) {
            val device = ServiceRepository.shared.deviceGroupService.activeGroup.value?.devices?.firstOrNull { it.serialNumber == deviceState.key.serialNumber }

            device?.let {
                // Example: the left device reports STARTING at t=0 and the timer fires at 7000 ms.
                // If the right device is still STARTING then, connectionTakesTime becomes true; if
                // both reached RUNNING earlier, checkForSuccessfulConnection has already cancelled
                // the timer.
                if (deviceState.value == DeviceState.STARTING && it.deviceState == InternalDeviceState.STOPPED) {
                    if (!_isErrorTimerActive) {
                        // Reports a slow connection if not all devices are running once the delay has passed
                        val timer = Timer()
                        val task = object : TimerTask() {
                            override fun run() {
                                // Fires on the Timer's own thread; the work itself runs on uiHandler.
                                timer.cancel()
                                ServiceRepository.shared.uiHandler.asyncCond {
                                    _isErrorTimerActive = false

                                    if (!areAllDevicesInActiveGroupRunning()) {
                                        _connectionTakesTime.value = true
                                    }
                                }
                            }

                        }
                        timer.schedule(task, _connectionErrorDelay)
                        errorTimer = timer
                        _isErrorTimerActive = true
                    }
                }

                // STOPPING and STARTING clear the device's error; STOPPED keeps whatever error
                // information the device holds.
                when (deviceState.value) {
                    DeviceState.STOPPING -> {
                        it.deviceState = InternalDeviceState.STOPPING
                        it.resetError()
                    }

                    DeviceState.STOPPED -> it.deviceState = InternalDeviceState.STOPPED

                    DeviceState.STARTING -> {
                        it.deviceState = InternalDeviceState.STARTING
                        it.resetError()
                    }

                    DeviceState.RUNNING -> {
                        // Acting only on the transition keeps repeated RUNNING reports from
                        // re-syncing the group and re-notifying observers.
                        if (it.deviceState != InternalDeviceState.RUNNING) {
                            it.deviceState = InternalDeviceState.RUNNING
                            it.resetError()
                            checkForSuccessfulConnection()
                        }
                    }
                    else -> {}
                }

                // Called after every report, so a device leaving RUNNING drops its cached data
                // right away.
                updateDeviceCollections(it)
            }
        }
    }

    /**
     * True only when the group has at least one device and every present device is RUNNING.
     * Example: left RUNNING and no right gives true; left RUNNING and right STARTING gives false;
     * no active group gives false.
     */
    override fun areAllDevicesInActiveGroupRunning(): Boolean {
        return (ServiceRepository.shared.deviceGroupService.activeGroup.value?.leftDevice != null || ServiceRepository.shared.deviceGroupService.activeGroup.value?.rightDevice != null)
                && (ServiceRepository.shared.deviceGroupService.activeGroup.value?.leftDevice == null || ServiceRepository.shared.deviceGroupService.activeGroup.value?.leftDevice?.deviceState == InternalDeviceState.RUNNING)
                && (ServiceRepository.shared.deviceGroupService.activeGroup.value?.rightDevice == null || ServiceRepository.shared.deviceGroupService.activeGroup.value?.rightDevice?.deviceState == InternalDeviceState.RUNNING)
    }

    /**
     * Runs on each device's transition to RUNNING; with two devices, only the second transition
     * passes the check and notifies.
     */
    private fun checkForSuccessfulConnection() {
        if (areAllDevicesInActiveGroupRunning()) {
            ServiceRepository.shared.deviceGroupService.activeGroup.value?.syncWithSDK()
            _connectionTakesTime.value = false
            // The pending timer is cancelled here, so it cannot raise connectionTakesTime later.
            errorTimer?.cancel()
            _isErrorTimerActive = false
            _onAllDevicesConnected.notifyObservers()
        }
    }

    /**
     * A running device triggers a full refresh. Any other state drops that device's cached
     * configuration and impedance eligibility, so it is queried again once it runs.
     */
    private fun updateDeviceCollections(internalDevice: InternalDevice) {
        if (internalDevice.deviceState == InternalDeviceState.RUNNING) {
            updateDeviceCollections()
        } else {
            val sdkDevice = internalDevice.sdkDevice ?: return

            if (_implantConfigurations.containsKey(sdkDevice)) {
                _implantConfigurations.remove(sdkDevice)
            }

            if (_devicesForImpedancesMeasurement.contains(sdkDevice)) {
                _devicesForImpedancesMeasurement.remove(sdkDevice)
            }

            updateImpedancesMeasurementAvailabilities()
        }
    }

    /**
     * Features are queried only while the service and all devices run; otherwise only the flags
     * are recomputed, which turns them off.
     */
    private fun updateDeviceCollections() {
        val serviceRunning = serviceState.value == MonitoringServiceState.RUNNING
        val devicesRunning = areAllDevicesInActiveGroupRunning()

        if (!serviceRunning || !devicesRunning) {
            updateImpedancesMeasurementAvailabilities()
        } else {
            val newDevices = mutableSetOf<PairedDevice>()

            // areAllDevicesInActiveGroupRunning just returned true, which requires an active group
            // with a device.
            addPairedDevice(newDevices, ServiceRepository.shared.deviceGroupService.activeGroup.value!!.leftDevice)
            addPairedDevice(newDevices, ServiceRepository.shared.deviceGroupService.activeGroup.value!!.rightDevice)

            // Only devices without a cached configuration were added; when all are cached, the
            // flags are just recomputed.
            val collectionWithData = newDevices.any()

            if (collectionWithData) {
                val managerName = this._className + "::handleAreFeaturesAvailable"

                // One boolean per device comes back; only devices reported true have their implant
                // configuration read.
                _monitoringService!!.areFeaturesAvailable(newDevices.toSet(), setOf(MOFeature.IMPLANT_CONFIGURATION, MOFeature.IMPLANT_IMPEDANCES_MEASUREMENT, MOFeature.IMPLANT_ICS_ID)) { it ->
                    when (it) {
                        is AsyncResult.Success -> {
                            val guaranteedDevices = mutableSetOf<PairedDevice>()

                            guaranteedDevices.addAll(it.result.filterValues { it }.map { it.key })

                            // When no device reports the features, no read is made and the flags
                            // are not recomputed in this branch.
                            if (guaranteedDevices.any()) {
                                _monitoringService!!.readImplantConfiguration(guaranteedDevices.toSet()) { config ->
                                    val localManagerName = this._className + "::handleReadImplantConfiguration"

                                    when (config) {
                                        is AsyncResult.Success -> {
                                            for (configuration in config.result) {
                                                _implantConfigurations[configuration.key] = configuration.value

                                                // Devices grounded on RING are left out of impedance
                                                // measurement. The !! throws if the SDK returns a
                                                // null configuration.
                                                if (configuration.value!!.implantGround != MOImplantGroundType.RING) {
                                                    _devicesForImpedancesMeasurement.add(configuration.key)
                                                }
                                            }
                                        }

                                        is AsyncResult.Failure -> {
                                            ServiceRepository.shared.logger.warning(localManagerName,
                                                "Error reading implant configuration: " + config.error.description)
                                        }
                                    }

                                    // Recomputed after success or failure, so availability
                                    // reflects whatever the set holds now.
                                    updateImpedancesMeasurementAvailabilities()
                                }
                            }
                        }

                        is AsyncResult.Failure -> {
                            ServiceRepository.shared.logger.warning(managerName,
                                "Error checking if required features are available: " + it.error.description)

                            updateImpedancesMeasurementAvailabilities()
                        }
                    }
                }
            } else {
                updateImpedancesMeasurementAvailabilities()
            }
        }
    }

    /**
     * Adds the device's SDK device unless its configuration is cached; a null device or missing
     * SDK device adds nothing.
     */
    private fun addPairedDevice(set: MutableSet<PairedDevice>, device: InternalDevice?) {
        device?.sdkDevice?.let {
            if (!_implantConfigurations.containsKey(it)) {
                set.run { add(it) }
            }
        }
    }

    /**
     * The service counts as available only while it runs and all group devices run; impedance
     * measurement also needs at least one eligible device.
     */
    private fun updateImpedancesMeasurementAvailabilities() {
        _isMonitoringServiceAvailable.value = serviceState.value == MonitoringServiceState.RUNNING && areAllDevicesInActiveGroupRunning()

        _isImpedancesMeasurementAvailable.value = _isMonitoringServiceAvailable.value && _devicesForImpedancesMeasurement.any()
    }

    /**
     * Suspends until the SDK stop completes, or resumes at once when the SDK service is neither
     * STARTING nor RUNNING.
     */
    override suspend fun stopMonitoring() = suspendCoroutine<Unit> {continuation ->
        errorTimer?.cancel()
        clearDeviceCollections()

        _isImpedancesMeasurementAvailable.value = false
        _isMonitoringServiceAvailable.value = false
        _connectionTakesTime.value = false

        ServiceRepository.shared.deviceGroupService.activeGroup.value?.resetConnectionError()

        ServiceRepository.shared.logger.info("RealMonitoringService", "Stopping monitoring service")

        // Also true when _monitoringService is null, since null differs from both states; stop is
        // then skipped through the safe call.
        val notRunning = _monitoringService?.serviceState?.value != com.galvemex.mobilesdk.services.common.ServiceState.STARTING && _monitoringService?.serviceState?.value != com.galvemex.mobilesdk.services.common.ServiceState.RUNNING
        if (notRunning) {
            _serviceState.value = MonitoringServiceState.STOPPED
            continuation.resume(Unit)
        }

        _monitoringService?.stop {
            this.unregisterObservers()
            _monitoringService?.dispose()
            _monitoringService = null
            _serviceState.value = MonitoringServiceState.STOPPED
            // Resumed above already when the service was not running: a second resume throws on the SDK's thread.
            if (!notRunning) continuation.resume(Unit)
        }
    }

    /**
     * Clears the collections, runs the base shutdown and then stops and disposes the SDK service
     * without updating the state flows.
     */
    override fun shutdownService() {
        clearDeviceCollections()

        super.shutdownService()

        _monitoringService?.stop {
            _monitoringService?.dispose()
            _monitoringService = null
            this.unregisterObservers()
        }
    }

    private fun clearDeviceCollections() {
        _implantConfigurations.clear()
        _devicesForImpedancesMeasurement.clear()
    }

    private fun unregisterObservers() {
        batteryStateObserverToken?.unregister()
        batteryStateObserverToken = null

        deviceStateObserverToken?.unregister()
        deviceStateObserverToken = null

        serviceStateObserverToken?.unregister()
        serviceStateObserverToken = null
    }

    /**
     * An empty map clears the battery level of every group device; otherwise only devices matching
     * by serial number are updated and the others keep their last value.
     */
    private fun updateBatteryState(batteryLevels: Map<PairedDevice, Int?>) {
        ServiceRepository.shared.uiHandler.asyncCond {
            if (batteryLevels.isEmpty()) {
                ServiceRepository.shared.deviceGroupService.activeGroup.value?.devices?.forEach {
                    it.batteryLevel = null
                }
            }
            else {
                for (batteryState in batteryLevels) {
                    ServiceRepository.shared.deviceGroupService.activeGroup.value?.devices?.firstOrNull { it.serialNumber == batteryState.key.serialNumber }?.batteryLevel = batteryState.value
                }
            }
        }
    }

    /**
     * A connection failure marks the matching device with CONNECTION_ERROR and its reason; every
     * failure is published in monitoringStartError, and the service state is left unchanged here.
     */
    private fun handleStartServiceError(failure: SMError) {
        if (failure is SMError.ConnectionFailure) {
            ServiceRepository.shared.deviceGroupService.activeGroup.value?.devices?.firstOrNull { it.serialNumber == failure.device.serialNumber }?.apply {
                deviceState = InternalDeviceState.CONNECTION_ERROR
                hasConnectionError = true
                connectionErrorDescription = failure.reason.description
            }
        }

        _monitoringStartError.value = failure
    }

    /**
     * Only a failure is handled: the state goes back to STOPPED so startMonitoring can run again.
     * Success waits for the service state observer to report RUNNING.
     */
    private fun handleStartServiceResults(result: AsyncResult<Unit, SMError>) {
        when (result) {
            is AsyncResult.Failure -> {
                _serviceState.value = MonitoringServiceState.STOPPED
                _monitoringStartError.value = result.error
            }
            else -> {}
        }
    }

    override fun readIcsId(
        devices: Set<PairedDevice>,
        callback: ((result: AsyncResult<Map<PairedDevice, MOImplantIcsId>, SMError>) -> Unit)?,
    ) {
        // Reading the ICS id needs only a running service, not impedance eligibility.
        if (invokeWithFailureIfServiceNotAvailable(callback)) return
        _monitoringService!!.readImplantIcsId(devices, callback)
    }

    override fun measureImpedances(
        devices: Set<PairedDevice>,
        callback: ((AsyncResult<Map<PairedDevice, ArrayList<ArrayList<Int>>>, SMError>) -> Unit)?,
    ) {
        // The service check comes first, so a stopped service reports "not running" rather than
        // the impedance message.
        if (invokeWithFailureIfServiceNotAvailable(callback)) return
        if (invokeWithFailureIfImpedancesMeasurementNotAvailable(callback)) return
        _monitoringService!!.measureImplantImpedances(devices, callback)
    }

    override fun stopImpedancesMeasurement(
        devices: Set<PairedDevice>,
        callback: ((result: AsyncResult<Map<PairedDevice, Boolean>, SMError>) -> Unit)?,
    ) {
        if (invokeWithFailureIfServiceNotAvailable(callback)) return
        // Stopping an impedance measurement is gated only on service availability.
        _monitoringService!!.stopImplantOperation(devices, callback)
    }

    /**
     * Returns true after failing the callback with an InvalidState error, and callers return at
     * once. With a null callback the request is still refused, but no one is told.
     */
    private fun <T> invokeWithFailureIfServiceNotAvailable(callback: ((AsyncResult<T, SMError>) -> Unit)?): Boolean {
        if (!isMonitoringServiceAvailable.value) {
            callback?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState("MonitoringService is not running."))))
            return true
        }

        return false
    }

    /**
     * Same pattern as the service check, tested against the impedance measurement flag.
     */
    private fun <T> invokeWithFailureIfImpedancesMeasurementNotAvailable(callback: ((AsyncResult<T, SMError>) -> Unit)?): Boolean {
        if (!isImpedancesMeasurementAvailable.value) {
            callback?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState("Impedances measurement is not available."))))
            return true
        }

        return false
    }
}
