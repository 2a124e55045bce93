/*
 * Gathers the logs read in one sync and derives boot-cycle candidates from them. Charging periods
 * and interval logging times are each grouped by boot cycle id and turned into candidates, with
 * the boot time looked up from the usage log. The two candidate lists are then merged.
 */
package com.galvemex.health.component.service.sync.response

import com.galvemex.communicationtypes.generated.IntervalLoggingTime
import com.galvemex.health.component.service.sync.BootCycleUtils
import com.galvemex.health.time.BootCycleCandidate
import org.threeten.bp.Instant

/**
 * Representation of log information retrieved from the [Device]
 */
internal class DeviceLogs(
  val charging: ChargingPeriodsDeviceLog,
  val usage: UsagePeriodsDeviceLog?,
  val interval: IntervalDeviceLog?,
  val heartRate: HeartRateDeviceLog?
) {
  /**
   * Must stay declared above bootCycleCandidates, whose initializer reads it; it is empty when
   * usage is null, so every candidate then gets a null boot time.
   */
  private val bootTimeMap: Map<Long, Instant> = usage?.let { it.getBootTimeMap() }.orEmpty()

  private fun getCandidatesFromChargingPeriods(): List<BootCycleCandidate> {
    return charging.chargingPeriodsTable
      .groupBy { it.bootCycleId }
      .map { (bootCycleId, chargingPeriods) ->
        BootCycleUtils.createCandidate(bootCycleId, chargingPeriods, bootTimeMap[bootCycleId])
      }
  }

  /**
   * A null interval log yields no candidates; each cycle's durations are summed, e.g. 30 and 45
   * give 75.
   */
  private fun getCandidatesFromIntervalLogging(): List<BootCycleCandidate> {
    val intervalLoggingTimeTable: List<IntervalLoggingTime> = interval?.intervalLoggingTimeTable.orEmpty()

    return intervalLoggingTimeTable
      .groupBy { it.bootCycleId }
      .map { (bootCycleId, intervalLoggingPeriods) ->
        BootCycleUtils.createCandidate(
          bootCycleId,
          intervalLoggingPeriods.sumOf { it.duration },
          bootTimeMap[bootCycleId]
        )
      }
  }

  /**
   * Collection of *BootCycleCandidates* that are created from the [DeviceLog] collected from the [Device]
   */
  val bootCycleCandidates: List<BootCycleCandidate> =
    BootCycleUtils.mergeCandidates(getCandidatesFromChargingPeriods(), getCandidatesFromIntervalLogging())
}
