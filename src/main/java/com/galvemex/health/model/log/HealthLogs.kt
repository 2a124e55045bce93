package com.galvemex.health.model.log

/**
 * All logs read from one device in one sync; a log is null when the device has no such feature.
 */
data class HealthLogs(
    val usagePeriodLogs: UsagePeriodLogs?,
    val intervalLogs: IntervalLogs?,
    val heartRateLog: HealthLog<HeartRate>?
)
