/*
 * Turns stored device, boot cycle, cache state, profile and sequence-number rows into model
 * objects, each by copying fields across with no lookup of its own. Boot cycle mapping reuses
 * toReconstructedTime from the log item mappers, so it throws on the same missing time fields.
 */
package com.galvemex.health.db.mappers

import com.galvemex.health.db.entity.BootCycleEntity
import com.galvemex.health.db.entity.DeviceVariationEntity
import com.galvemex.health.db.entity.HealthLogCacheStateEntity
import com.galvemex.health.db.entity.HealthProfileEntity
import com.galvemex.health.db.select.LastSeqNumbersSelect
import com.galvemex.health.device.dto.LastSeqNumbers
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.HealthLogCacheState
import com.galvemex.health.model.bootcycle.BootCycle
import com.galvemex.health.profile.DatedHealthProfile
import com.galvemex.health.profile.HealthProfile
import com.galvemex.health.utils.datetime.Interval

/**
 * A row stored without a serial number reads back with an empty one.
 */
fun toDeviceInfo(entity: DeviceVariationEntity): DeviceInfo =
    DeviceInfo(entity.serialNumber.orEmpty(), entity.side, entity.isPhoneEar)

fun BootCycleEntity.toBootCycle(): BootCycle =
    BootCycle(id, reconstructedTime.toReconstructedTime(), chargingDuration, dischargingDuration)

/**
 * The stored day_time is taken as the start of the interval and end_time as its end.
 */
fun HealthLogCacheStateEntity.toHealthLogCacheState(): HealthLogCacheState =
    HealthLogCacheState(idHash, deviceSerial, source, metric, Interval(dayTime, endTime))

/**
 * The profile is null when the row was saved without one.
 */
fun HealthProfileEntity.mapToDateProfile(): DatedHealthProfile {
    // All four fields must be present: a row with a weight and a height but no gender still yields
    // a null profile, while keeping its start date.
    val profile = if (weight != null && height != null && gender != null && dateOfBirth != null) {
        HealthProfile.create(weight, height, gender, dateOfBirth)
    } else {
        null
    }
    return DatedHealthProfile(profile, startDateTime)
}

fun mapToLastSeqNumbers(select: LastSeqNumbersSelect): LastSeqNumbers = LastSeqNumbers(
    select.chargingLastSeqNumber,
    select.usageLastSeqNumber,
    select.loggingLastSeqNumber,
    select.heartRateLastSeqNumber
)
