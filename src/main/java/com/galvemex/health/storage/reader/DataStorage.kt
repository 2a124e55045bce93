/*
 * Gathers health log reading, repo data reading, health profile reading and writing and device
 * storage into one interface. It adds writes for health logs, live heart rates per device and boot
 * cycles, clearing of legacy records, health logs or all data, a flag recording that legacy
 * records were cleared, and a mutable sync enabled state.
 */
package com.galvemex.health.storage.reader

import com.galvemex.health.component.service.sync.state.SyncEnabledState
import com.galvemex.health.data.HealthLogReader
import com.galvemex.health.data.HealthProfileReader
import com.galvemex.health.data.HealthProfileWriter
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.bootcycle.BootCycle
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HeartRate
import com.galvemex.health.storage.ClearLegacyHealthRecordsResult
import com.galvemex.health.storage.DeviceStorage

internal interface DataStorage : HealthLogReader, RepoDataReader, HealthProfileReader, HealthProfileWriter, DeviceStorage {

    fun saveHealthLog(log: HealthLog<*>)

    fun saveLiveHeartRate(deviceHeartRateMap: Map<DeviceInfo, HeartRate>)

    fun saveBootCycleOfDevice(device: DeviceInfo, bootCycle: BootCycle)

    fun saveBootCyclesOfDevice(device: DeviceInfo, bootCycles: List<BootCycle>)

    suspend fun setLegacyHealthRecordsCleared()

    suspend fun isLegacyHealthRecordsCleared(): Boolean

    suspend fun clearLegacyHealthRecords(): ClearLegacyHealthRecordsResult

    suspend fun clearHealthLogs()

    suspend fun clearAllData()

    /**
     * Unlike saveHealthLog, accepts a null log and suspends.
     */
    suspend fun saveHealthRecords(records: HealthLog<*>?)

    var syncEnabledState: SyncEnabledState
}
