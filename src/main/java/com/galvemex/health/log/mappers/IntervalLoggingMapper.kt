/*
 * Maps an interval device log into five HealthLogs: step count, distance, streaming time, ambient
 * time and activity-level time. The interval time table drives the mapping. Its rows are grouped
 * per boot cycle and given reconstructed times. Each row's index in the full time table picks the
 * matching row of every value table, so those tables must line up with the time table by position.
 * An empty value table gives an empty log for that kind while the other logs still fill, and all
 * kinds built for one row share that row's item context.
 */
package com.galvemex.health.log.mappers

import com.galvemex.communicationtypes.generated.IntervalLoggingActivityTime
import com.galvemex.communicationtypes.generated.IntervalLoggingAmbientClassification
import com.galvemex.communicationtypes.generated.IntervalLoggingRunningDistance
import com.galvemex.communicationtypes.generated.IntervalLoggingStepCount
import com.galvemex.communicationtypes.generated.IntervalLoggingStreamingUsageV2
import com.galvemex.communicationtypes.generated.IntervalLoggingTime
import com.galvemex.communicationtypes.generated.IntervalLoggingWalkingDistance
import com.galvemex.health.component.service.sync.response.IntervalDeviceLog
import com.galvemex.health.log.MeasurementTime
import com.galvemex.health.log.reconstructMeasurementTime
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.DeviceLogItemContext
import com.galvemex.health.model.bootcycle.BootCycle
import com.galvemex.health.model.log.ActivityLevelTime
import com.galvemex.health.model.log.AmbientTime
import com.galvemex.health.model.log.Distance
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.IntervalLogs
import com.galvemex.health.model.log.ReconstructedTime
import com.galvemex.health.model.log.StepCount
import com.galvemex.health.model.log.StreamingTime

object IntervalLoggingMapper {

    fun extractIntervalHealthLogs(deviceInfo: DeviceInfo, bootCycles: List<BootCycle>, response: IntervalDeviceLog): IntervalLogs {
        val stepCountHealthLog = mutableListOf<HealthLog.Item<StepCount>>()
        val distanceHealthLog = mutableListOf<HealthLog.Item<Distance>>()
        val streamingTimeHealthLog = mutableListOf<HealthLog.Item<StreamingTime>>()
        val ambientTimeHealthLog = mutableListOf<HealthLog.Item<AmbientTime>>()
        val activityTimeHealthLog = mutableListOf<HealthLog.Item<ActivityLevelTime>>()

        // Time rows whose boot-cycle id matches none of the given cycles are skipped without any
        // log entry.
        bootCycles.forEach { bootCycle ->
            val intervalLoggingTimes = response.intervalLoggingTimeTable.filter { it.bootCycleId == bootCycle.id }
            extractIntervalsReconstructedTime(bootCycle, intervalLoggingTimes).forEachIndexed { i, reconstructedTime ->
                val loggingItem = intervalLoggingTimes[i]
                // indexOf returns the first equal row, so two identical time rows both read their
                // values from the first row's position.
                val index = response.intervalLoggingTimeTable.indexOf(loggingItem)
                // With oldest 40, the row at index 0 gets sequence number 41.
                val seqNumberIndex = index + 1 + response.seqNumbers.oldest
                // Unlike heart rate, this context also carries the row's duration.
                val itemContext = DeviceLogItemContext(
                    DeviceLogItemContext.Interval(loggingItem.bootCycleId, loggingItem.startTime, loggingItem.duration),
                    reconstructedTime,
                    seqNumberIndex,
                    deviceInfo
                )
                // The emptiness check only decides whether step counts are present; a non-empty
                // table must still have a row at this index.
                if (response.intervalLoggingStepCountTable.isNotEmpty()) {
                    val stepCount = mapStepCount(response.intervalLoggingStepCountTable[index])
                    stepCountHealthLog.add(HealthLog.Item(stepCount, itemContext))
                }
                // Distance needs both the walking and the running table; if either one is empty,
                // no distance item is made for any row.
                if (response.intervalLoggingWalkingDistanceTable.isNotEmpty() &&
                        response.intervalLoggingRunningDistanceTable.isNotEmpty()) {
                    val distance = mapDistance(response.intervalLoggingWalkingDistanceTable[index], response.intervalLoggingRunningDistanceTable[index])
                    distanceHealthLog.add(HealthLog.Item(distance, itemContext))
                }
                if (response.intervalLoggingStreamingTimeTable.isNotEmpty()) {
                    val streamingTime = mapStreamingTime(response.intervalLoggingStreamingTimeTable[index])
                    streamingTimeHealthLog.add(HealthLog.Item(streamingTime, itemContext))
                }
                if (response.intervalLoggingAmbientTimeTable.isNotEmpty()) {
                    val ambientTime = mapAmbientTime(response.intervalLoggingAmbientTimeTable[index])
                    ambientTimeHealthLog.add(HealthLog.Item(ambientTime, itemContext))
                }
                if (response.intervalLoggingActivityLevelTimeTable.isNotEmpty()) {
                    val activityTime = mapActivityTime(response.intervalLoggingActivityLevelTimeTable[index])
                    activityTimeHealthLog.add(HealthLog.Item(activityTime, itemContext))
                }
            }
        }

        // Within each log, items follow the boot-cycle order and then the order of each cycle's
        // filtered time rows.
        return IntervalLogs(
            stepCount = HealthLog(stepCountHealthLog),
            distance = HealthLog(distanceHealthLog),
            streamingTime = HealthLog(streamingTimeHealthLog),
            ambientTime = HealthLog(ambientTimeHealthLog),
            activityLevelTime = HealthLog(activityTimeHealthLog),
        )
    }

    private fun extractIntervalsReconstructedTime(bootCycle: BootCycle, samHeartRateItems: List<IntervalLoggingTime>): List<ReconstructedTime> {
        val measurementTimes = samHeartRateItems.map {
            // Start time and duration are both widened to Long and passed as one interval.
            MeasurementTime.Interval(it.startTime.toLong(), it.duration.toLong())
        }
        return reconstructMeasurementTime(bootCycle, measurementTimes)
    }

    /**
     * Copies the low, medium and high values across in that order, with no conversion.
     */
    fun mapStepCount(samStepCount: IntervalLoggingStepCount) = StepCount(
        samStepCount.lowActivity,
        samStepCount.mediumActivity,
        samStepCount.highActivity
    )

    /**
     * Takes the walking and running rows at the same index and keeps only their distance fields.
     */
    fun mapDistance(samWalkingDistance: IntervalLoggingWalkingDistance, samRunningDistance: IntervalLoggingRunningDistance) = Distance(
        samWalkingDistance.distance,
        samRunningDistance.distance
    )

    /**
     * The seven streaming fields are passed by position, so their order must match the
     * StreamingTime parameters.
     */
    fun mapStreamingTime(samStreamingTime: IntervalLoggingStreamingUsageV2) = StreamingTime(
        samStreamingTime.mediaStreamer,
        samStreamingTime.btA2dp,
        samStreamingTime.btHfpPhone,
        samStreamingTime.btHfpVoiceAssistant,
        samStreamingTime.rogerSchool,
        samStreamingTime.rogerAdult,
        samStreamingTime.airstreamMic
    )

    /**
     * Every ambient class value and the input level are narrowed with toInt before they are passed
     * by position.
     */
    fun mapAmbientTime(samIntervalAmbientTime: IntervalLoggingAmbientClassification) = AmbientTime(
        samIntervalAmbientTime.classSpeechInQuiet.toInt(),
        samIntervalAmbientTime.classQuiet.toInt(),
        samIntervalAmbientTime.classSpeechInNoise.toInt(),
        samIntervalAmbientTime.classNoise.toInt(),
        samIntervalAmbientTime.classReverberantSpeech.toInt(),
        samIntervalAmbientTime.classInCar.toInt(),
        samIntervalAmbientTime.classMusic.toInt(),
        samIntervalAmbientTime.inputLevel.toInt()
    )

    /**
     * The seven activity fields are passed by position, so their order must match the
     * ActivityLevelTime parameters.
     */
    fun mapActivityTime(samIntervalActivityTime: IntervalLoggingActivityTime) = ActivityLevelTime(
        samIntervalActivityTime.noActivity,
        samIntervalActivityTime.lowActivity,
        samIntervalActivityTime.mediumActivity,
        samIntervalActivityTime.highActivity,
        samIntervalActivityTime.offBodyDetection,
        samIntervalActivityTime.recumbentPosition,
        samIntervalActivityTime.uprightPosition
    )
}
