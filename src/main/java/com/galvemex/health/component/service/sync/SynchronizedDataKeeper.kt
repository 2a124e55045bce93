/*
 * Holds each device's sync results in memory and then writes them all to DataStorage in one pass.
 * Callers stash boot cycles, health logs, the last sync date and the last sequence numbers, keyed
 * by DeviceInfo. They can read these back through the getters before calling store, which saves
 * every stash and then empties all four maps.
 */
package com.galvemex.health.component.service.sync

import com.galvemex.health.device.dto.LastSeqNumbers
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.bootcycle.BootCycle
import com.galvemex.health.model.log.HealthLogs
import com.galvemex.health.storage.reader.DataStorage
import org.threeten.bp.Instant

internal class SynchronizedDataKeeper(
  private val dataStorage: DataStorage
) {

  /**
   * Each map keeps one entry per device, so stashing again for the same device replaces the
   * earlier value.
   */
  private val bootCyclesStash = mutableMapOf<DeviceInfo, List<BootCycle>>()
  private val healthRecordsStash = mutableMapOf<DeviceInfo, HealthLogs>()
  private val lastSyncDatesStash = mutableMapOf<DeviceInfo, Instant>()
  private val lastSeqNumbersStash = mutableMapOf<DeviceInfo, LastSeqNumbers>()

  fun stash(deviceInfo: DeviceInfo, bootCycles: List<BootCycle>) {
    bootCyclesStash[deviceInfo] = bootCycles
  }

  fun stash(deviceInfo: DeviceInfo, records: HealthLogs) {
    healthRecordsStash[deviceInfo] = records
  }

  fun stash(deviceInfo: DeviceInfo, lastSyncDate: Instant) {
    lastSyncDatesStash[deviceInfo] = lastSyncDate
  }

  fun stash(deviceInfo: DeviceInfo, lastSeqNumbers: LastSeqNumbers) {
    lastSeqNumbersStash[deviceInfo] = lastSeqNumbers
  }

  /**
   * Saves in a fixed order: boot cycles, health records, sync dates, then sequence numbers.
   */
  suspend fun store() {
    bootCyclesStash.forEach { (deviceInfo, bootCycle) ->
      dataStorage.saveBootCyclesOfDevice(deviceInfo, bootCycle)
    }
    // The device key is ignored here. Eight log kinds are each passed on, even when null because
    // usagePeriodLogs or intervalLogs is absent.
    healthRecordsStash.forEach { (_, records) ->
      val usageHealthLog = records.usagePeriodLogs?.usageTime
      dataStorage.saveHealthRecords(usageHealthLog)

      val energyHealthLog = records.usagePeriodLogs?.energyLogs
      dataStorage.saveHealthRecords(energyHealthLog)

      val stepsHealthLog = records.intervalLogs?.stepCount
      dataStorage.saveHealthRecords(stepsHealthLog)

      val distanceHealtLog = records.intervalLogs?.distance
      dataStorage.saveHealthRecords(distanceHealtLog)

      val streamingHealthLog = records.intervalLogs?.streamingTime
      dataStorage.saveHealthRecords(streamingHealthLog)

      val ambientHealthLog = records.intervalLogs?.ambientTime
      dataStorage.saveHealthRecords(ambientHealthLog)

      val activityLevelHealthLog = records.intervalLogs?.activityLevelTime
      dataStorage.saveHealthRecords(activityLevelHealthLog)

      val heartRateLog = records.heartRateLog
      dataStorage.saveHealthRecords(heartRateLog)
    }
    lastSyncDatesStash.forEach { (deviceInfo, lastSyncDate) ->
      dataStorage.saveSyncDate(deviceInfo, lastSyncDate)
    }
    // Four separate calls save one device's four sequence numbers.
    lastSeqNumbersStash.forEach { (deviceInfo, lastSeqNumbers) ->
      dataStorage.saveChargingPeriodsSeqNumber(deviceInfo, lastSeqNumbers.chargingLastSeqNumber)
      dataStorage.saveUsagePeriodsSeqNumber(deviceInfo, lastSeqNumbers.usageLastSeqNumber)
      dataStorage.saveIntervalLoggingSeqNumber(deviceInfo, lastSeqNumbers.loggingLastSeqNumber)
      dataStorage.saveHeartRateSeqNumber(deviceInfo, lastSeqNumbers.heartRateLastSeqNumber)
    }
    // Runs only after every save has returned. If a save throws, all stashes stay in place, so the
    // next store writes everything again.
    clear()
  }

  fun getSynchronizedBootCycles(deviceInfo: DeviceInfo): List<BootCycle>? {
    return bootCyclesStash[deviceInfo]
  }

  fun getSynchronizedHealthRecords(deviceInfo: DeviceInfo): HealthLogs {
    // getValue throws NoSuchElementException for a device with no stashed records, unlike the
    // other getters, which return null.
    return healthRecordsStash.getValue(deviceInfo)
  }

  fun getSynchronizedLastSyncDate(deviceInfo: DeviceInfo): Instant? {
    return lastSyncDatesStash[deviceInfo]
  }

  fun getSynchronizedLastSeqNumbers(deviceInfo: DeviceInfo): LastSeqNumbers? {
    return lastSeqNumbersStash[deviceInfo]
  }

  private fun clear() {
    bootCyclesStash.clear()
    healthRecordsStash.clear()
    lastSyncDatesStash.clear()
    lastSeqNumbersStash.clear()
  }
}
