/*
 * Rebuilds HealthLog items from the joined rows that Room reads, pairing each metric's value with
 * a DeviceLogItemContext of boot cycle interval, reconstructed time, sequence number and device.
 * Most metrics take that context from their embedded log interval row through toContext. Usage
 * time and heart rate rows carry their own interval fields, and a live heart rate has none. Every
 * path goes through toReconstructedTime, so a row whose time lacks an end or an accuracy makes the
 * mapping throw instead of giving an item.
 */
package com.galvemex.health.db.mappers

import com.galvemex.health.db.dto.DeviceInfoDTO
import com.galvemex.health.db.entity.LogIntervalEntity
import com.galvemex.health.db.entity.ReconstructedTimeEntity
import com.galvemex.health.db.select.ActivityTimeSelect
import com.galvemex.health.db.select.AmbientTimeSelect
import com.galvemex.health.db.select.DistanceSelect
import com.galvemex.health.db.select.EnergySelect
import com.galvemex.health.db.select.HeartRateSelect
import com.galvemex.health.db.select.LiveHeartRateSelect
import com.galvemex.health.db.select.StepCountsSelect
import com.galvemex.health.db.select.StreamingTimeSelect
import com.galvemex.health.db.select.UsageTimeSelect
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.DeviceLogItemContext
import com.galvemex.health.model.log.ActivityLevelTime
import com.galvemex.health.model.log.AmbientTime
import com.galvemex.health.model.log.Distance
import com.galvemex.health.model.log.Energy
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HeartRate
import com.galvemex.health.model.log.RawAmbientTime
import com.galvemex.health.model.log.ReconstructedTime
import com.galvemex.health.model.log.StepCount
import com.galvemex.health.model.log.StreamingTime
import com.galvemex.health.model.log.WearingTime

/**
 * Stored rows back to log items. A row read without an end time or accuracy cannot be placed in
 * time and throws.
 */
internal fun ReconstructedTimeEntity?.toReconstructedTime(): ReconstructedTime =
    ReconstructedTime(this?.start, requireNotNull(this?.end), ReconstructedTime.Accuracy.valueOf(requireNotNull(this?.accuracy)))

internal fun DeviceInfoDTO.toDeviceInfo(): DeviceInfo = DeviceInfo(serial, side, isEarPhone)

/**
 * Shared by the step, distance, energy, streaming, activity and ambient mappers. The interval's
 * timeSinceBoot and duration become the context's start and duration, and the device comes from
 * the same joined row.
 */
private fun LogIntervalEntity.toContext(device: DeviceInfoDTO): DeviceLogItemContext =
    DeviceLogItemContext(
        DeviceLogItemContext.Interval(bootCycleId, timeSinceBoot, duration),
        reconstructedTime.toReconstructedTime(),
        seqNumber,
        device.toDeviceInfo()
    )

fun StepCountsSelect.toLogItem(): HealthLog.Item<StepCount> = HealthLog.Item(
    StepCount(stepCount.lowActivity, stepCount.mediumActivity, stepCount.highActivity),
    interval.toContext(device)
)

fun DistanceSelect.toLogItem(): HealthLog.Item<Distance> = HealthLog.Item(
    Distance(distance.walkingDistance, distance.runningDistance),
    interval.toContext(device)
)

fun EnergySelect.toLogItem(): HealthLog.Item<Energy> = HealthLog.Item(
    Energy(energy.normal, energy.resting, energy.exerciseMinutesAutomatic, energy.exerciseMinutesManual),
    interval.toContext(device)
)

fun StreamingTimeSelect.toLogItem(): HealthLog.Item<StreamingTime> = HealthLog.Item(
    with(streamingTime) {
        // The arguments are positional, so their order must stay that of the entity columns: media
        // streamer, A2DP, HFP phone, HFP voice assistance, the two Roger fields, then airstream
        // mic.
        StreamingTime(mediaStreamer, btA2dp, btHfpPhone, btHfpVoiceAssistance, rogerSchool, rogerAdult, airstreamMic)
    },
    interval.toContext(device)
)

fun ActivityTimeSelect.toLogItem(): HealthLog.Item<ActivityLevelTime> = HealthLog.Item(
    with(activityLevelTime) {
        ActivityLevelTime(
            noActivity, lowActivity, mediumActivity, highActivity, offBodyDetection, recumbentPosition, uprightPosition
        )
    },
    interval.toContext(device)
)

/**
 * The streaming seconds are kept beside the ambient value rather than inside it.
 */
fun AmbientTimeSelect.toLogItem(): HealthLog.Item<RawAmbientTime> = HealthLog.Item(
    RawAmbientTime(
        with(ambientTime) { AmbientTime(speechInQuiet, quiet, speechInNoise, noise, reverberantSpeech, inCar, music, inputLevel) },
        streamingDuration
    ),
    interval.toContext(device)
)

/**
 * The usage row's own duration fills both the worn time and the context interval's duration, so an
 * item of 1200 s worn also spans 1200 s when it is rationed.
 */
fun UsageTimeSelect.toLogItem(): HealthLog.Item<WearingTime> = HealthLog.Item(
    WearingTime(usageTime.duration),
    with(usageTime) {
        DeviceLogItemContext(
            DeviceLogItemContext.Interval(bootCycleId, timeSinceBoot, duration),
            reconstructedTime.toReconstructedTime(),
            sequenceNumber,
            device.toDeviceInfo()
        )
    }
)

fun HeartRateSelect.toLogItem(): HealthLog.Item<HeartRate> = with(heartRate) {
    // A stored measurement mode must be present and match a MeasurementMode name, or the mapping
    // throws IllegalArgumentException. The stored startTime serves as the seconds since boot.
    HealthLog.Item(
        HeartRate(heartRate, qualityFactor, HeartRate.MeasurementMode.valueOf(requireNotNull(measurementMode))),
        DeviceLogItemContext(
            DeviceLogItemContext.Interval(bootCycleId, startTime, duration),
            reconstructedTimeEntity.toReconstructedTime(),
            sequenceNumber,
            device.toDeviceInfo()
        )
    )
}

/**
 * A live reading has no log interval: its context holds the placeholder interval and the exact
 * instant it was measured.
 */
fun LiveHeartRateSelect.toLogItem(): HealthLog.Item<HeartRate> = HealthLog.Item(
    HeartRate(entity.heartRate, entity.qualityFactor, HeartRate.MeasurementMode.valueOf(entity.measurementMode)),
    DeviceLogItemContext(
        DeviceLogItemContext.Interval(),
        ReconstructedTime(entity.dateTime, entity.dateTime, ReconstructedTime.Accuracy.EXACT),
        device.toDeviceInfo()
    )
)
