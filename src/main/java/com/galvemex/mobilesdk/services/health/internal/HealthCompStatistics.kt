/*
 * Declares statistics computed synchronously from the stored logs. Each call returns a Result
 * keyed by DeviceInfo, and isCombined is true when the SDK grouping mode is COMBINED.
 */
package com.galvemex.mobilesdk.services.health.internal

import com.galvemex.health.MetricType
import com.galvemex.health.common.DateInterval
import com.galvemex.health.common.Result
import com.galvemex.health.log.AverageStatisticsTimeUnit
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.TimeUnit
import com.galvemex.health.model.breakdown.HealthValueBreakdown
import com.galvemex.health.model.log.HealthValue

/**
 * Totals, averages and breakdowns computed from the stored health logs.
 */
interface HealthCompStatistics {
    fun <T : HealthValue<T>> total(
        type: MetricType,
        interval: DateInterval,
        isCombined: Boolean,
    ): Result<Map<DeviceInfo, T>>

    /**
     * timeUnit is the component's own AverageStatisticsTimeUnit, which is converted from the SDK
     * enum of the same name.
     */
    fun <T : HealthValue<T>> average(
        type: MetricType,
        interval: DateInterval,
        timeUnit: AverageStatisticsTimeUnit,
        isCombined: Boolean,
    ): Result<Map<DeviceInfo, T>>

    /**
     * Takes timeUnit before interval, which is a different order from total and average.
     */
    fun <T : HealthValue<T>> breakdown(
        type: MetricType,
        timeUnit: TimeUnit,
        interval: DateInterval,
        isCombined: Boolean,
    ): Result<Map<DeviceInfo, HealthValueBreakdown<T>>>
}
