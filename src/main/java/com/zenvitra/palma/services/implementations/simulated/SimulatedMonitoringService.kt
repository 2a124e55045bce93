/*
 * Simulates the monitoring service with timers instead of real devices, exposing the same state
 * flows and callbacks the rest of the app observes. startMonitoring takes the service from STOPPED
 * through STARTING to RUNNING on a timer thread. On that thread it marks the active group's left
 * and right devices as running one after the other, fills the impedance device set and implant
 * configurations, and fires onAllDevicesConnected. stopMonitoring only acts from RUNNING and
 * resets the devices and state after a short delay. The ICS id read, impedance measurement and
 * measurement stop answer through their callbacks with fixed data, and the ICS id read succeeds
 * only at random.
 */
package com.zenvitra.palma.services.implementations.simulated

import com.zenvitra.palma.common.EventStateFlow
import com.zenvitra.palma.common.extensions.asyncCond
import com.zenvitra.palma.models.InternalDeviceState
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.implementations.BaseService
import com.zenvitra.palma.services.interfaces.MonitoringService
import com.zenvitra.palma.services.interfaces.enums.MonitoringServiceState
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.monitoring.MOImplantConfiguration
import com.galvemex.monitoring.MOImplantGroundType
import com.galvemex.monitoring.MOImplantIcsId
import java.util.Random
import java.util.Timer
import java.util.concurrent.TimeUnit
import kotlin.concurrent.schedule
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class SimulatedMonitoringService(): BaseService(), MonitoringService {
    /**
     * Starts at STOPPED, which is the only state from which startMonitoring does anything.
     */
    private val _serviceState: MutableStateFlow<MonitoringServiceState> = MutableStateFlow(MonitoringServiceState.STOPPED)
    override val serviceState = _serviceState.asStateFlow()

    private val _monitoringStartError: MutableStateFlow<SMError?> = MutableStateFlow(null)
    override val monitoringStartError = _monitoringStartError.asStateFlow()

    private val _isMonitoringServiceAvailable: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val isMonitoringServiceAvailable = _isMonitoringServiceAvailable.asStateFlow()

    private val _isImpedancesMeasurementAvailable: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val isImpedancesMeasurementAvailable = _isImpedancesMeasurementAvailable.asStateFlow()

    private val _onAllDevicesConnected = EventStateFlow()
    override val onAllDevicesConnected = _onAllDevicesConnected.asStateFlow()

    private val _connectionTakesTime: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val connectionTakesTime = _connectionTakesTime.asStateFlow()

    /**
     * Cleared and refilled on each successful start. The public getter hands out a copy, so
     * callers never see later changes.
     */
    private val _devicesForImpedancesMeasurement = mutableSetOf<PairedDevice>()
    override val devicesForImpedancesMeasurement: Set<PairedDevice>
        get() = _devicesForImpedancesMeasurement.toSet()

    /**
     * Keyed by the same PairedDevice objects that are added to the impedance set, and refilled
     * with them at the same point.
     */
    private val _implantConfigurations = mutableMapOf<PairedDevice, MOImplantConfiguration>()
    override val implantConfigurations: Map<PairedDevice, MOImplantConfiguration>
        get() = _implantConfigurations.toMap()

    /**
     * Returns as soon as the timer is scheduled, without waiting for RUNNING. A second call while
     * STARTING or RUNNING is ignored.
     */
    override suspend fun startMonitoring() {
        if (serviceState.value != MonitoringServiceState.STOPPED) {
            return
        }

        ServiceRepository.shared.logger.info("SimMonSrv", "Starting monitoring...")
        _serviceState.value = MonitoringServiceState.STARTING

        val activeGroup = ServiceRepository.shared.deviceGroupService.activeGroup
        // The active group's devices are set to STARTING through the UI handler, because the rest
        // of this method runs on a timer thread.
        ServiceRepository.shared.uiHandler.asyncCond {
            activeGroup.value?.leftDevice?.deviceState = InternalDeviceState.STARTING
            activeGroup.value?.rightDevice?.deviceState = InternalDeviceState.STARTING
        }

        // Emulate the connection delay and report the devices as connected
        Timer("startMonitoring", false).schedule(1000) {
            _serviceState.value = MonitoringServiceState.STARTING
            // If no group is active when the timer fires, the service stays in STARTING and
            // nothing else changes.
            if (ServiceRepository.shared.deviceGroupService.activeGroup.value != null) {
                TimeUnit.MILLISECONDS.sleep(500)
                activeGroup.value?.leftDevice?.hasConnectionError = false
                activeGroup.value?.leftDevice?.deviceState = InternalDeviceState.RUNNING
                // Set after the left device is running and before the right one, and cleared again
                // only by stopMonitoring.
                _connectionTakesTime.value = true
                TimeUnit.MILLISECONDS.sleep(500)
                activeGroup.value?.rightDevice?.hasConnectionError = false
                activeGroup.value?.rightDevice?.deviceState = InternalDeviceState.RUNNING
                TimeUnit.MILLISECONDS.sleep(1500)
                // RUNNING is posted through the UI handler before the device check below, so the
                // service can report RUNNING even when that check ends the block early.
                ServiceRepository.shared.uiHandler.asyncCond {
                    _serviceState.value = MonitoringServiceState.RUNNING
                    ServiceRepository.shared.logger.info("SimMonSrv", "Monitoring started")
                }
                // Keeps the group's devices whose serial number matches the left or right device.
                // If any of them is not RUNNING, the block returns before availability, impedance
                // data or the connected event are set.
                val devices = activeGroup.value!!.devices.filter({device -> device.serialNumber == activeGroup.value!!.leftDevice?.serialNumber ?: "" || device.serialNumber == activeGroup.value!!.rightDevice?.serialNumber ?: "" })
                for (device in devices) {
                    if (device.deviceState != InternalDeviceState.RUNNING) {
                        return@schedule
                    }
                }

                _isMonitoringServiceAvailable.value = true

                // Flag randomly
                val num = Random().nextInt(100)
                // nextInt(100) yields 0 to 99, so 96 of the 100 values make impedance measurement
                // available.
                _isImpedancesMeasurementAvailable.value = if (num <= 95) true else false

                _devicesForImpedancesMeasurement.clear()
                _implantConfigurations.clear()

                val leftDevice = activeGroup.value?.leftDevice?.asSdkPairedDevice()
                if (leftDevice != null) {
                    _devicesForImpedancesMeasurement.add(leftDevice)
                    // Left and right devices get the same configuration values.
                    _implantConfigurations[leftDevice] = MOImplantConfiguration(MOImplantGroundType.CASE, true, false)
                }
                val rightDevice = activeGroup.value?.rightDevice?.asSdkPairedDevice()
                if (rightDevice != null) {
                    _devicesForImpedancesMeasurement.add(rightDevice)
                    _implantConfigurations[rightDevice] = MOImplantConfiguration(MOImplantGroundType.CASE, true, false)
                }
                // Fired only after both collections are filled, so observers reading them on this
                // event see the new contents.
                _onAllDevicesConnected.notifyObservers()
            }
        }
    }

    /**
     * The coroutine resumes at once unless the service is RUNNING. Otherwise it resumes only after
     * the timer block has set everything to STOPPED, about 200 ms later.
     */
    override suspend fun stopMonitoring() = suspendCoroutine<Unit> { cont ->
        if (serviceState.value != MonitoringServiceState.RUNNING) {
            cont.resume(Unit)
            return@suspendCoroutine
        }
        _connectionTakesTime.value = false
        // Emulate the stop delay
        Timer().schedule(200) {
            // connectionTakesTime is cleared synchronously above. The remaining flags, the device
            // states and the service state change on the timer thread.
            _isImpedancesMeasurementAvailable.value = false
            ServiceRepository.shared.logger.info("SimMonSrv", "Stopping monitoring...")

            val activeGroup = ServiceRepository.shared.deviceGroupService.activeGroup
            activeGroup.value?.apply {
                leftDevice?.deviceState = InternalDeviceState.STOPPED
                rightDevice?.deviceState = InternalDeviceState.STOPPED
            }
            _serviceState.value = MonitoringServiceState.STOPPED
            cont.resume(Unit)
        }
    }

    /**
     * Answers after about 1000 ms on a timer thread. nextInt(100) <= 5 succeeds for 6 of the 100
     * values, and every requested device then gets the same id object. Otherwise the callback gets
     * an InvalidState failure.
     */
    override fun readIcsId(devices: Set<PairedDevice>, callback: ((AsyncResult<Map<PairedDevice, MOImplantIcsId>, SMError>) -> Unit)?) {
        Timer().schedule(1000) {
            // Flag randomly
            val num = Random().nextInt(100)
            if (num <= 5) {
                val id = MOImplantIcsId(arrayListOf<Short>(229, 451, 229, 451, 257, 257, 229, 451, 229, 451, 0), 21608, false)
                val result = mutableMapOf<PairedDevice, MOImplantIcsId>()
                for (device in devices) {
                    result[device] = id
                }
                callback?.invoke(AsyncResult.Success(result))
            } else {
                callback?.invoke(AsyncResult.Failure(SMError.InvalidRequest(com.galvemex.mobilesdk.common.InvalidRequestReason.InvalidState("Failed."))))
            }
        }
    }

    /**
     * Always succeeds after about 1000 ms. Each requested device maps to three identical rows of
     * seven values, and an empty device set gives an empty map.
     */
    override fun measureImpedances(devices: Set<PairedDevice>, callback: ((AsyncResult<Map<PairedDevice, ArrayList<ArrayList<Int>>>, SMError>) -> Unit)?) {
        Timer().schedule(1000) {
            val result = mutableMapOf<PairedDevice, ArrayList<ArrayList<Int>>>()
            for (device in devices) {
                result[device] = arrayListOf(
                    arrayListOf(1,2,3,4,5,6,7),
                    arrayListOf(1,2,3,4,5,6,7),
                    arrayListOf(1,2,3,4,5,6,7)
                )
            }
            callback?.invoke(AsyncResult.Success(result))
        }
    }

    override fun stopImpedancesMeasurement(
        devices: Set<PairedDevice>,
        callback: ((AsyncResult<Map<PairedDevice, Boolean>, SMError>) -> Unit)?
    ) {
        // Invokes the callback synchronously on the caller's thread with an empty map, whatever
        // devices are passed.
        callback?.let { it(AsyncResult.Success(emptyMap())) }
    }

    override fun areAllDevicesInActiveGroupRunning(): Boolean {
        val activeGroup = ServiceRepository.shared.deviceGroupService.activeGroup

        // False when there is no active group or it has neither a left nor a right device.
        if (activeGroup.value?.leftDevice == null && activeGroup.value?.rightDevice == null)
            return false

        // A side that is present counts as running only if its deviceState is RUNNING. A null
        // state is treated as STOPPED, so it also returns false.
        if (activeGroup.value?.leftDevice != null && activeGroup.value?.leftDevice == null)
            return false
        else if (activeGroup.value?.leftDevice != null && (activeGroup.value!!.leftDevice?.deviceState ?: InternalDeviceState.STOPPED) != InternalDeviceState.RUNNING)
            return false

        if (activeGroup.value?.rightDevice != null && activeGroup.value?.rightDevice == null)
            return false
        else if (activeGroup.value?.rightDevice != null && (activeGroup.value!!.rightDevice?.deviceState ?: InternalDeviceState.STOPPED) != InternalDeviceState.RUNNING)
            return false

        // Reached when every present side is RUNNING, so a group with only one side can still
        // return true.
        return true
    }
}
