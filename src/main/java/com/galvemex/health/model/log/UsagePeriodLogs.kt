/*
 * Pairs an optional wearing-time log with an optional energy log.
 */
package com.galvemex.health.model.log

data class UsagePeriodLogs(
    val usageTime: HealthLog<WearingTime>?,
    val energyLogs: HealthLog<Energy>?
)
