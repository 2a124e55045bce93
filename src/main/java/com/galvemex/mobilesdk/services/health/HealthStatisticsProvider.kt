/*
 * Each request works on a date interval and a grouping mode and answers through result. The answer
 * is either a map from DeviceInfo to a value of type T, or a map to a HealthStatisticsBreakdown of
 * T, or an SMError. HealthStatisticsTasks builds one task per request.
 */
package com.galvemex.mobilesdk.services.health

import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DateInterval

/**
 * Totals, averages and breakdowns of the health metrics over an interval.
 */
interface HealthStatisticsProvider {
    /**
     * The metrics each device supports, by serial number.
     */
    val devicesSupportedMetrics: Observable<Map<String, Set<HealthStatisticsMetric>>>

    fun <T : HealthValue> getTotal(
        metric: HealthStatisticsMetric,
        interval: DateInterval,
        mode: HealthDataGroupingMode,
        result: (AsyncResult<Map<DeviceInfo, T>, SMError>) -> Unit
    )

    /**
     * timeUnit sets what the average is taken per, DAY or WEEK.
     */
    fun <T : HealthValue> getAverage(
        metric: HealthStatisticsMetric,
        interval: DateInterval,
        timeUnit: AverageStatisticsTimeUnit,
        mode: HealthDataGroupingMode,
        result: (AsyncResult<Map<DeviceInfo, T>, SMError>) -> Unit
    )

    /**
     * breakdownTimeUnit sets how long each item of the breakdown is, and each item holds the total
     * for its own interval.
     */
    fun <T : HealthValue> getBreakdownTotal(
        metric: HealthStatisticsMetric,
        interval: DateInterval,
        breakdownTimeUnit: BreakdownTotalStatisticsTimeUnit,
        mode: HealthDataGroupingMode,
        result: (AsyncResult<Map<DeviceInfo, HealthStatisticsBreakdown<T>>, SMError>) -> Unit
    )

    /**
     * breakdownTimeUnit sets the length of each item, and averageTimeUnit what each item's total
     * is averaged per; for example, WEEK scales a 30-day item's total by 7/30.
     */
    fun <T : HealthValue> getBreakdownAverage(
        metric: HealthStatisticsMetric,
        interval: DateInterval,
        breakdownTimeUnit: BreakdownAverageStatisticsTimeUnit,
        averageTimeUnit: AverageStatisticsTimeUnit,
        mode: HealthDataGroupingMode,
        result: (AsyncResult<Map<DeviceInfo, HealthStatisticsBreakdown<T>>, SMError>) -> Unit
    )
}
