/*
 * Lists the sync steps and the health feature flags that each step covers.
 */
package com.galvemex.health.component.service.sync

import com.galvemex.health.features.HealthFeatureSync
import com.galvemex.health.features.HealthFeatureSync.*

internal enum class SyncStep(val features: List<HealthFeatureSync> = emptyList()) {
    // ChargingPeriods and HeartRateLogging each cover one feature, UsagePeriods covers three and
    // IntervalLogging covers six, and none of them uses the empty default.
    ChargingPeriods(listOf(CHARGING_PERIODS)),
    UsagePeriods(listOf(USAGE_PERIODS, USAGE_PERIODS_ENERGY, USAGE_PERIODS_BOOT_TIME)),
    IntervalLogging(listOf(
        INTERVAL_LOGGING,
        INTERVAL_LOGGING_STEP_COUNT,
        INTERVAL_LOGGING_DISTANCE,
        INTERVAL_LOGGING_STREAMING_TIME,
        INTERVAL_LOGGING_AMBIENT_TIME,
        INTERVAL_LOGGING_ACTIVITY_LEVEL_TIME,
    )),
    HeartRateLogging(listOf(HEART_RATE_LOGGING))
}
