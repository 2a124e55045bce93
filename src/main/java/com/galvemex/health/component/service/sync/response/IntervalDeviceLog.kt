/*
 * Holds the interval logs read from a device as seven parallel tables and removes the rows of
 * chosen boot cycles from them. The time table leads: each of its rows carries a bootCycleId, and
 * the other six tables are matched to it by position, so index i in every table is taken as one
 * record. filterLogsOf builds a new instance rather than editing this one, and passes the number
 * of dropped rows to the SeqNumbers update.
 */
package com.galvemex.health.component.service.sync.response

import com.galvemex.communicationtypes.generated.IntervalLoggingActivityTime
import com.galvemex.communicationtypes.generated.IntervalLoggingAmbientClassification
import com.galvemex.communicationtypes.generated.IntervalLoggingRunningDistance
import com.galvemex.communicationtypes.generated.IntervalLoggingStepCount
import com.galvemex.communicationtypes.generated.IntervalLoggingStreamingUsageV2
import com.galvemex.communicationtypes.generated.IntervalLoggingTime
import com.galvemex.communicationtypes.generated.IntervalLoggingWalkingDistance
import com.galvemex.health.component.service.sync.SeqNumbers
import com.galvemex.health.component.service.sync.add
import com.galvemex.health.component.service.sync.update

/**
 * 使用時間: IntervalLoggingTime
 * 歩数: IntervalLoggingStepCount
 * 歩行距離: IntervalLoggingWalkingDistance
 * 走行距離: IntervalLoggingRunningDistance
 * 音楽聴取時間: IntervalLoggingStreamingUsageV2
 * AmbientClassification: IntervalLoggingAmbientClassification
 * ActivityLevelTime: IntervalLoggingActivityTime
 */

data class IntervalDeviceLog(
    val intervalLoggingTimeTable: List<IntervalLoggingTime>,
    val intervalLoggingStepCountTable: List<IntervalLoggingStepCount>,
    val intervalLoggingWalkingDistanceTable: List<IntervalLoggingWalkingDistance>,
    val intervalLoggingRunningDistanceTable: List<IntervalLoggingRunningDistance>,
    val intervalLoggingStreamingTimeTable: List<IntervalLoggingStreamingUsageV2>,
    val intervalLoggingAmbientTimeTable: List<IntervalLoggingAmbientClassification>,
    val intervalLoggingActivityLevelTimeTable: List<IntervalLoggingActivityTime>,
    override val seqNumbers: SeqNumbers
) : DeviceLog<IntervalDeviceLog> {

    /**
     * Returns a copy that keeps only the rows whose boot cycle is not in bootCycles, so an empty
     * list keeps every row. Companion tables are walked only up to the time table's length, so any
     * entries past that length are not carried over.
     */
    override fun filterLogsOf(bootCycles: List<Long>): IntervalDeviceLog {
        val newIntervalLoggingTimeTable = ArrayList<IntervalLoggingTime>()
        val newIntervalLoggingStepCountTable =
            ArrayList<IntervalLoggingStepCount>()
        val newIntervalLoggingWalkingDistanceTable =
            ArrayList<IntervalLoggingWalkingDistance>()
        val newIntervalLoggingRunningDistanceTable =
            ArrayList<IntervalLoggingRunningDistance>()
        val newIntervalLoggingStreamingTimeTable =
            ArrayList<IntervalLoggingStreamingUsageV2>()
        val newIntervalLoggingAmbientTimeTable =
            ArrayList<IntervalLoggingAmbientClassification>()
        val newIntervalLoggingActivityLevelTimeTable =
            ArrayList<IntervalLoggingActivityTime>()

        // Example: boot cycle ids [5, 6, 5] with bootCycles = [5] keep only index 1, so each
        // companion table keeps at most its index 1 entry. The contains check is a linear scan of
        // bootCycles for every row.
        intervalLoggingTimeTable.forEachIndexed { index, it ->
            if (!bootCycles.contains(it.bootCycleId)) {
                newIntervalLoggingTimeTable.add(it)
                // getOrNull skips an index that a shorter companion table lacks, so that table's
                // output can be shorter than the new time table.
                intervalLoggingStepCountTable.getOrNull(index)?.let { newIntervalLoggingStepCountTable.add(it) }
                intervalLoggingWalkingDistanceTable.getOrNull(index)?.let {
                    newIntervalLoggingWalkingDistanceTable.add(it)
                }
                intervalLoggingRunningDistanceTable.getOrNull(index)?.let {
                    newIntervalLoggingRunningDistanceTable.add(it)
                }
                intervalLoggingStreamingTimeTable.getOrNull(index)?.let {
                    newIntervalLoggingStreamingTimeTable.add(it)
                }
                intervalLoggingAmbientTimeTable.getOrNull(index)?.let {
                    newIntervalLoggingAmbientTimeTable.add(it)
                }
                intervalLoggingActivityLevelTimeTable.getOrNull(index)?.let {
                    newIntervalLoggingActivityLevelTimeTable.add(it)
                }
            }
        }
        // The count handed to update comes from the time table alone: in the example above it is 3
        // - 1 = 2.
        return IntervalDeviceLog(
            intervalLoggingTimeTable = newIntervalLoggingTimeTable,
            intervalLoggingStepCountTable = newIntervalLoggingStepCountTable,
            intervalLoggingWalkingDistanceTable = newIntervalLoggingWalkingDistanceTable,
            intervalLoggingRunningDistanceTable = newIntervalLoggingRunningDistanceTable,
            intervalLoggingStreamingTimeTable = newIntervalLoggingStreamingTimeTable,
            intervalLoggingAmbientTimeTable = newIntervalLoggingAmbientTimeTable,
            intervalLoggingActivityLevelTimeTable = newIntervalLoggingActivityLevelTimeTable,
            seqNumbers = seqNumbers.update(intervalLoggingTimeTable.size - newIntervalLoggingTimeTable.size)
        )
    }
}
