/*
 * Turns a heart-rate device log into a HealthLog of HeartRate items. Zero readings are dropped,
 * and the remaining rows are grouped by boot cycle in the order of the given cycles. Each group
 * gets its times from reconstructMeasurementTime, and each item gets a sequence number from its
 * position in the unfiltered table. Rows whose boot-cycle id matches no given cycle are logged as
 * errors and left out of the result.
 */
package com.galvemex.health.log.mappers

import com.galvemex.communicationtypes.generated.HeartRateMeasurementsTable
import com.galvemex.health.component.service.sync.response.HeartRateDeviceLog
import com.galvemex.health.extensions.toHeartRate
import com.galvemex.health.log.MeasurementTime
import com.galvemex.health.log.reconstructMeasurementTime
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.DeviceLogItemContext
import com.galvemex.health.model.bootcycle.BootCycle
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HeartRate
import com.galvemex.health.model.log.ReconstructedTime
import timber.log.Timber

internal object HeartRateMapper {

    fun extractHeartRateHealthLog(deviceInfo: DeviceInfo, bootCycles: List<BootCycle>, response: HeartRateDeviceLog): HealthLog<HeartRate> {
        // This only logs unknown cycle ids; it neither stops nor changes the mapping that follows.
        checkAvailableBootCycles(bootCycles, response.heartRateTable)

        val heartRateHealthLog = mutableListOf<HealthLog.Item<HeartRate>>()
        val startIndex = response.seqNumbers.oldest

        //zero heart rate values are removed; sequence numbers are derived from the unfiltered list indices
        val heartRateMeasurements = response.heartRateTable.filterZeroValues()

        bootCycles.forEach { bootCycle ->
            val samHeartRateItems = heartRateMeasurements.filter { it.bootCycleId == bootCycle.id }
            // The i-th reconstructed time is paired with the i-th row of this cycle, so both lists
            // must keep the same order.
            extractHeartRateReconstructedTime(bootCycle, samHeartRateItems).forEachIndexed { i, reconstructedTime ->
                val item = samHeartRateItems[i]
                // The index comes from the unfiltered list, so dropped zeros do not shift later
                // numbers. With oldest 100, the first row gets 101. indexOf returns the
                // first equal row, so equal rows share a number.
                val seqNumberIndex = response.heartRateTable.indexOf(item) + 1 + startIndex
                val itemContext = DeviceLogItemContext(
                    DeviceLogItemContext.Interval(item.bootCycleId, item.startTime),
                    reconstructedTime,
                    seqNumberIndex,
                    deviceInfo
                )
                heartRateHealthLog.add(HealthLog.Item(item.toHeartRate(), itemContext))
            }
        }
        return HealthLog(heartRateHealthLog)
    }

    /**
     * Each row's start time is passed as a single instant, so no duration goes into the
     * reconstruction.
     */
    private fun extractHeartRateReconstructedTime(bootCycle: BootCycle, samHeartRateItems: List<HeartRateMeasurementsTable>): List<ReconstructedTime> {
        val measurementTimes = samHeartRateItems.map {
            MeasurementTime.Instant(it.startTime.toLong())
        }

        return reconstructMeasurementTime(bootCycle, measurementTimes)
    }

    private fun checkAvailableBootCycles(persistedBootCycles: List<BootCycle>, heartRateMeasurements: List<HeartRateMeasurementsTable>) {
        // List minus removes every occurrence, so table ids [1, 1, 3] and cycles [1, 2] leave only
        // [3].
        val bootCycleNotOnDevice = heartRateMeasurements.map { it.bootCycleId }.distinct() - persistedBootCycles.map { it.id }

        if (bootCycleNotOnDevice.isNotEmpty()) {
            Timber.e("HeartRate mapping Error: Not existing BootCycles detected:")
            bootCycleNotOnDevice.forEach {
                Timber.e(it.toString())
            }
        }
    }
}

/**
 * The comparison is made after toInt, so only a reading of exactly zero is removed.
 */
private fun List<HeartRateMeasurementsTable>.filterZeroValues() = filter { it.heartRate.toInt() != 0 }
