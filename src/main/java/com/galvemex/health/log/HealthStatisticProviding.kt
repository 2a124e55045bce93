package com.galvemex.health.log

import com.galvemex.health.MetricType
import com.galvemex.health.common.DateInterval
import com.galvemex.health.common.Result
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.TimeUnit
import com.galvemex.health.model.breakdown.HealthValueBreakdown
import com.galvemex.health.model.log.HealthValue
import org.threeten.bp.ZoneId

/**
 * Computes statistical health data.
 */
interface HealthStatisticProviding {

    /**
     * Compute total health for a given [interval] and [HealthValue] type.
     *
     * If [isCombined] is set to `true` a single [HealthValue] will be returned,
     * if `false` the unmerged [HealthValue]s per device will be returned.
     */
    fun <T : HealthValue<T>> total(
        type: MetricType,
        interval: DateInterval,
        isCombined: Boolean = true
    ): Result<Map<DeviceInfo, T>>

    /**
     * Compute average health for a given [interval] and [HealthValue] type grouped by a given [timeUnit].
     *
     * If [isCombined] is set to `true` a single [HealthValue] will be returned,
     * if `false` the unmerged [HealthValue]s per device will be returned.
     */
    fun <T : HealthValue<T>> average(
        type: MetricType,
        interval: DateInterval,
        timeUnit: AverageStatisticsTimeUnit,
        isCombined: Boolean = true
    ): Result<Map<DeviceInfo, T>>

    /**
     * Compute breakdown of health for a given [interval] and [HealthValue] type grouped by a given [timeUnit].
     *
     * If [isCombined] is set to `true` a single [HealthValue] will be returned,
     * if `false` the unmerged [HealthValue]s per device will be returned.
     */
    fun <T: HealthValue<T>> breakdown(
        type: MetricType,
        timeUnit: TimeUnit,
        interval: DateInterval,
        timeZoneId: ZoneId = ZoneId.systemDefault(),
        isCombined: Boolean = true
    ): Result<Map<DeviceInfo, HealthValueBreakdown<T>>>
}
