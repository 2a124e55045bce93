/*
 * Controls monitoring of paired devices. It starts and stops monitoring, reads each device's ICS
 * id and measures or stops impedance measurements. Each device operation takes a set of devices
 * and an optional callback that receives an AsyncResult, either a per-device map or an SMError.
 * Availability, service state, start error and connection progress are exposed as StateFlows for
 * observers.
 */
package com.zenvitra.palma.services.interfaces

import com.zenvitra.palma.services.interfaces.enums.MonitoringServiceState
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.monitoring.MOImplantConfiguration
import com.galvemex.monitoring.MOImplantIcsId
import kotlinx.coroutines.flow.StateFlow

interface MonitoringService {
    suspend fun startMonitoring()
    suspend fun stopMonitoring()

    fun readIcsId(
        devices: Set<PairedDevice>,
        callback: ((AsyncResult<Map<PairedDevice, MOImplantIcsId>, SMError>) -> Unit)?
    )

    /**
     * Results map each device to a list of lists of integer impedance values.
     */
    fun measureImpedances(
        devices: Set<PairedDevice>,
        callback: ((AsyncResult<Map<PairedDevice, ArrayList<ArrayList<Int>>>, SMError>) -> Unit)?
    )

    fun stopImpedancesMeasurement(
        devices: Set<PairedDevice>,
        callback: ((AsyncResult<Map<PairedDevice, Boolean>, SMError>) -> Unit)?
    )

    val devicesForImpedancesMeasurement: Set<PairedDevice>
    val implantConfigurations: Map<PairedDevice, MOImplantConfiguration>

    val isImpedancesMeasurementAvailable: StateFlow<Boolean>
    val isMonitoringServiceAvailable: StateFlow<Boolean>
    val serviceState: StateFlow<MonitoringServiceState>
    val monitoringStartError: StateFlow<SMError?>
    val connectionTakesTime: StateFlow<Boolean>
    val onAllDevicesConnected: StateFlow<Unit>
    /**
     * A plain Boolean query rather than a flow, so it gives the status at the moment of the call.
     */
    fun areAllDevicesInActiveGroupRunning(): Boolean
}
