/*
 * Declares the sets of device object IDs that each feature needs before it can be offered. Every
 * set is built on the charging period objects. The usage period, interval logging and heart rate
 * logging sets each add their own tables on top of that base, and the live sets add live values on
 * top of a logging set. The `+` operator returns a new set, and an ID that appears twice is kept
 * once.
 */
package com.galvemex.health.features

import com.galvemex.communicationtypes.generated.DeviceObjectId

/**
 * This is the shared base, so every feature set in this file requires the charging periods and
 * their time table.
 */
val chargingPeriodObjects = setOf(
    DeviceObjectId.CHARGING_PERIODS,
    DeviceObjectId.CHARGING_PERIODS_TIME_TABLE,
)

val usagePeriodsBasicObjects = chargingPeriodObjects + setOf(
    DeviceObjectId.USAGE_PERIODS,
    DeviceObjectId.USAGE_PERIODS_TIME_TABLE,
)
/**
 * Adding a single element with `+` gives the basic usage-period set plus that one table, and
 * leaves usagePeriodsBasicObjects unchanged.
 */
val usagePeriodsBootTimeObjects =
    usagePeriodsBasicObjects + DeviceObjectId.USAGE_PERIODS_UNIX_TIME_OF_BOOT_TABLE
val usagePeriodsEnergyObjects =
    usagePeriodsBasicObjects + DeviceObjectId.USAGE_PERIODS_ENERGY_EXPENDITURE_TABLE

val basicIntervalLoggingObjects = chargingPeriodObjects + setOf(
    DeviceObjectId.INTERVAL_LOGGING,
    DeviceObjectId.INTERVAL_LOGGING_TIME_TABLE,
)
val intervalLoggingStepCountObjects =
    basicIntervalLoggingObjects + DeviceObjectId.INTERVAL_LOGGING_STEP_COUNT_TABLE
/**
 * The distance feature needs both the walking and the running tables, so a device that has only
 * one of them does not qualify.
 */
val intervalLoggingDistanceObjects = basicIntervalLoggingObjects + setOf(
    DeviceObjectId.INTERVAL_LOGGING_WALKING_DISTANCE_TABLE,
    DeviceObjectId.INTERVAL_LOGGING_RUNNING_DISTANCE_TABLE,
)
val intervalLoggingStreamingTimeObjects =
    basicIntervalLoggingObjects + DeviceObjectId.INTERVAL_LOGGING_STREAMING_USAGE_TABLE_V2
val intervalLoggingAmbientTimeObjects =
    basicIntervalLoggingObjects + DeviceObjectId.INTERVAL_LOGGING_AMBIENT_CLASSIFICATION_TABLE
val intervalLoggingActivityTimeObjects =
    basicIntervalLoggingObjects + DeviceObjectId.INTERVAL_LOGGING_ACTIVITY_TIME_TABLE

val heartRateLoggingObjects = chargingPeriodObjects + setOf(
    DeviceObjectId.HEART_RATE_MEASUREMENTS_STATUS,
    DeviceObjectId.HEART_RATE_MEASUREMENTS_TABLE,
)

/**
 * Live usage time needs only the charging objects plus time since reboot, and none of the
 * usage-period tables.
 */
val liveUsageTimeObjects = chargingPeriodObjects + DeviceObjectId.TIME_SINCE_REBOOT
val liveStepCountRequiredObjects = intervalLoggingStepCountObjects + DeviceObjectId.LIVE_STEP_COUNT
val liveDistanceRequiredObjects = intervalLoggingDistanceObjects + setOf(
    DeviceObjectId.LIVE_RUNNING_DISTANCE,
    DeviceObjectId.LIVE_WALKING_DISTANCE,
)
/**
 * Live energy builds on the usage-period energy set rather than on interval logging, and also
 * needs time since reboot and the basal metabolic rate.
 */
val liveEnergyRequiredObjects =
    usagePeriodsEnergyObjects + setOf(DeviceObjectId.TIME_SINCE_REBOOT, DeviceObjectId.BASAL_METABOLIC_RATE, DeviceObjectId.LIVE_ENERGY_EXPENDITURE)

val liveHeartRateRequiredObjects =
    heartRateLoggingObjects + setOf(DeviceObjectId.HEART_RATE_STREAM_DATA, DeviceObjectId.HEART_RATE_STREAM_START_ACTION)
