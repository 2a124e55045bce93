/*
 * Turns device log responses into HealthLog items: discharging charging-period rows become
 * wearing-time entries, and usage-period rows paired with their energy rows become energy entries.
 * Each row is matched to a BootCycle by its bootCycleId, which supplies the reconstructed
 * wall-clock time, and rows whose cycle is absent from the request's map are dropped. Sequence
 * numbers come from the log's oldest sequence number plus the row's table position. Energy entries
 * get a BMR share taken from the dated profile history, falling back to the device's daily BMR.
 */
package com.galvemex.health.log.mappers

import android.util.Log
import com.galvemex.communicationtypes.generated.UsagePeriodsEnergyExpenditure
import com.galvemex.communicationtypes.generated.UsagePeriodsTime
import com.galvemex.health.device.model.BatteryChargingState
import com.galvemex.health.device.model.ChargingPeriod
import com.galvemex.health.log.MeasurementTime
import com.galvemex.health.log.reconstructMeasurementTime
import com.galvemex.health.model.DeviceLogItemContext
import com.galvemex.health.model.bootcycle.BootCycle
import com.galvemex.health.model.log.Energy
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.ReconstructedTime
import com.galvemex.health.model.log.WearingTime
import com.galvemex.health.profile.DatedHealthProfile
import com.galvemex.health.profile.bmrOn
import com.galvemex.health.utils.HealthProfileUtils
import org.threeten.bp.Instant

private const val TAG = "UsageTimeMapper"

internal object UsageTimeMapper {
    /**
     * Builds one wearing-time item per discharging row, using that row's duration as the worn
     * time; rows in other charging states produce nothing.
     */
    fun extractUsageTime(request: UsageTimeMappingRequest): HealthLog<WearingTime> {
        val items = mutableListOf<HealthLog.Item<WearingTime>>()
        request.chargingPeriodsLogResponse.chargingPeriodsTable.forEachIndexed { index, samChargingTime: ChargingPeriod ->
            if (samChargingTime.state == BatteryChargingState.DISCHARGING) {
                val wearingTime = WearingTime(samChargingTime.duration)
                val interval = DeviceLogItemContext.Interval(
                    samChargingTime.bootCycleId,
                    samChargingTime.startTime,
                    samChargingTime.duration)

                // A row whose boot cycle is missing from the map is skipped without logging,
                // unlike in extractEnergyExpenditure.
                val bootCycle = request.cycles[samChargingTime.bootCycleId]
                if (bootCycle != null) {
                    // Hands update two transforms: one moves a nullable instant forward by the
                    // row's startTime in seconds, the other moves an instant back by the cycle's
                    // chargingDuration in seconds.
                    val reconstructedTime = bootCycle.reconstructedTime
                        .update({ it?.plusSeconds(samChargingTime.startTime.toLong()) },
                            { it.minusSeconds(bootCycle.chargingDuration.toLong()) })
                    // The sequence number counts every table row, skipped ones included, so with
                    // oldest = 100 the row at index 3 gets 104 even if rows 0 to 2 were charging
                    // rows.
                    val context = DeviceLogItemContext(
                        interval = interval,
                        reconstructedTime = reconstructedTime,
                        sequenceNumber = (request.chargingPeriodsLogResponse.seqNumbers.oldest + index + 1),
                        deviceInfo = request.device)
                    items.add(HealthLog.Item(wearingTime, context))
                }
            }
        }
        return HealthLog(items)
    }

    fun extractEnergyExpenditure(request: EnergyExpenditureMappingRequest): HealthLog<Energy> {
        val usagePeriodsTimeTable = request.usagePeriodsLogResponse.usagePeriodsTable
        val energyTable = request.usagePeriodsLogResponse.usagePeriodsEnergyTable
        if (usagePeriodsTimeTable.size != energyTable.size) {
            // the two tables have to be of equal size, else an empty log is returned
            return HealthLog(listOf())
        }
        val items = mutableListOf<HealthLog.Item<Energy>>()

        // Time rows are paired with energy rows purely by index, so both tables must list the
        // periods in the same order.
        usagePeriodsTimeTable.forEachIndexed { index, usagePeriodsTime ->
            val bootCycle = request.cycles[usagePeriodsTime.bootCycleId]
            val samEnergy = request
                .usagePeriodsLogResponse
                .usagePeriodsEnergyTable
                .getOrNull(index)
            if (bootCycle != null && samEnergy != null) {
                // Same numbering as for wearing time: oldest = 50 and index 0 gives 51.
                val logSeqNumber = request.usagePeriodsLogResponse.seqNumbers.oldest + index + 1
                val reconstructedTime = extractUsageTimeReconstructedTime(bootCycle, usagePeriodsTime)
                val context = DeviceLogItemContext(
                    interval = DeviceLogItemContext.Interval(
                        usagePeriodsTime.bootCycleId,
                        usagePeriodsTime.startTime,
                        usagePeriodsTime.duration),
                    reconstructedTime = reconstructedTime,
                    sequenceNumber = logSeqNumber,
                    deviceInfo = request.device)
                // The period's reconstructed end instant decides which profile and BMR apply to
                // this period.
                val energy = resolveEnergyMapping(samEnergy,
                    context.interval.duration,
                    reconstructedTime.end,
                    request.profiles,
                    request.bmr)
                items.add(HealthLog.Item(energy, context))
            } else {
                // The row is dropped, so its sequence number is simply absent from the returned
                // log.
                Log.e(TAG, "BootCycle ${usagePeriodsTime.bootCycleId} is missed on device or wasn't properly read by component")
            }
        }

        return HealthLog(items)
    }

    // the BMR of the stored profile takes precedence over the BMR reported by the device
    fun resolveEnergyMapping(samEnergy: UsagePeriodsEnergyExpenditure,
                             logDuration: Int, logTimeEnd: Instant,
                             profileHistory: List<DatedHealthProfile>,
                             deviceDailyBmr: Int?): Energy {
        // Takes the first profile in list order created strictly before the period end, so which
        // one is chosen depends on how the history list is ordered; an empty history yields null.
        val profile = profileHistory.firstOrNull { it.createdAt < logTimeEnd }?.profile
        val storageBmr = profile?.let { it.bmrOn(logTimeEnd) }
        val storageBmrPerDuration = storageBmr?.let { HealthProfileUtils.calculateBmrPerDuration(it, logDuration) }
        val deviceBmrPerDuration = deviceDailyBmr?.let { HealthProfileUtils.calculateBmrPerDuration(it, logDuration) }
        // With no matching profile and a null device BMR, the BMR share is 0.
        val bmrPerDuration = (storageBmrPerDuration ?: deviceBmrPerDuration ?: 0)
        Log.d(TAG, "resolveEnergyMapping storageBmr = $storageBmrPerDuration, deviceBmr = $deviceBmrPerDuration")
        return Energy(samEnergy.normal,
            bmrPerDuration,
            samEnergy.exerciseMinutesAutomatic,
            samEnergy.exerciseMinutesManual)
    }

    // reconstruct the time of a single usage period from its boot cycle
    private fun extractUsageTimeReconstructedTime(bootCycle: BootCycle,
                                                  samUsageTime: UsagePeriodsTime): ReconstructedTime {
        // Wraps the single interval in a list and takes the first reconstructed result, so an
        // empty result from reconstructMeasurementTime would throw NoSuchElementException.
        return reconstructMeasurementTime(
            bootCycle,
            listOf(MeasurementTime.Interval(samUsageTime.startTime.toLong(), samUsageTime.duration.toLong())))
            .first()
    }
}
