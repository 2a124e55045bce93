/*
 * Each builder returns a closure that does nothing until it is invoked. When invoked, it makes a
 * synchronous component call and then calls result exactly once. The SDK metric, interval, time
 * units and grouping mode are converted to component form first. toAsyncResults turns the
 * component Result into an AsyncResult, converting each value with toSdkHealthValue or
 * toSdkHealthStatisticsBreakdown.
 */
package com.galvemex.mobilesdk.services.health.internal

import com.galvemex.health.model.log.Energy as CompEnergy
import com.galvemex.mobilesdk.common.InvalidArgumentReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DateInterval
import com.galvemex.mobilesdk.services.health.AverageStatisticsTimeUnit
import com.galvemex.mobilesdk.services.health.BreakdownAverageStatisticsTimeUnit
import com.galvemex.mobilesdk.services.health.BreakdownTotalStatisticsTimeUnit
import com.galvemex.mobilesdk.services.health.DeviceInfo
import com.galvemex.mobilesdk.services.health.HealthDataGroupingMode
import com.galvemex.mobilesdk.services.health.HealthStatisticsBreakdown
import com.galvemex.mobilesdk.services.health.HealthStatisticsMetric
import com.galvemex.mobilesdk.services.health.HealthValue

/*
 * Each task asks the component for the statistic and hands the converted answer to result. Energy is
 * the only metric with an SDK value type, so the other metrics fail with UnsupportedValueType.
 */

internal fun <T : HealthValue> createGetTotalTask(
    metric: HealthStatisticsMetric,
    interval: DateInterval,
    mode: HealthDataGroupingMode,
    result: (AsyncResult<Map<DeviceInfo, T>, SMError>) -> Unit,
    provider: HealthStatisticsProviderImpl
): () -> Unit = {
    result(ifEnergy(metric) {
        // The type is CompEnergy because ifEnergy has already ruled out other metrics;
        // toSdkHealthValue throws SMException for any non-energy value.
        provider.healthCompStatistics.total<CompEnergy>(metric.toCompMetric(), interval.toCompDateInterval(), mode.isCombined)
            .toAsyncResults { it.toSdkHealthValue<T>() }
    })
}

/**
 * Same path as the total task, with timeUnit converted to the component's
 * AverageStatisticsTimeUnit.
 */
internal fun <T : HealthValue> createGetAverageTask(
    metric: HealthStatisticsMetric,
    interval: DateInterval,
    timeUnit: AverageStatisticsTimeUnit,
    mode: HealthDataGroupingMode,
    result: (AsyncResult<Map<DeviceInfo, T>, SMError>) -> Unit,
    provider: HealthStatisticsProviderImpl
): () -> Unit = {
    result(ifEnergy(metric) {
        provider.healthCompStatistics.average<CompEnergy>(
            metric.toCompMetric(), interval.toCompDateInterval(), timeUnit.toCompAverageStatisticsTimeUnit(), mode.isCombined
        ).toAsyncResults { it.toSdkHealthValue<T>() }
    })
}

internal fun <T : HealthValue> createGetBreakdownTotalTask(
    metric: HealthStatisticsMetric,
    interval: DateInterval,
    breakdownTimeUnit: BreakdownTotalStatisticsTimeUnit,
    mode: HealthDataGroupingMode,
    result: (AsyncResult<Map<DeviceInfo, HealthStatisticsBreakdown<T>>, SMError>) -> Unit,
    provider: HealthStatisticsProviderImpl
): () -> Unit = {
    result(ifEnergy(metric) {
        // The component breakdown, items included, is converted whole to
        // HealthStatisticsBreakdown.
        provider.healthCompStatistics.breakdown<CompEnergy>(
            metric.toCompMetric(), breakdownTimeUnit.toCompTimeUnit(), interval.toCompDateInterval(), mode.isCombined
        ).toAsyncResults { it.toSdkHealthStatisticsBreakdown<CompEnergy, T>() }
    })
}

/**
 * The breakdown's totals, each divided down to the average per averageTimeUnit over its own item
 * interval.
 */
internal fun <T : HealthValue> createGetBreakdownAverageTask(
    metric: HealthStatisticsMetric,
    interval: DateInterval,
    breakdownTimeUnit: BreakdownAverageStatisticsTimeUnit,
    averageTimeUnit: AverageStatisticsTimeUnit,
    mode: HealthDataGroupingMode,
    result: (AsyncResult<Map<DeviceInfo, HealthStatisticsBreakdown<T>>, SMError>) -> Unit,
    provider: HealthStatisticsProviderImpl
): () -> Unit = {
    val daysPerUnit = when (averageTimeUnit) {
        AverageStatisticsTimeUnit.DAY -> 1.0
        // A week counts as seven days.
        AverageStatisticsTimeUnit.WEEK -> 7.0
    }
    result(ifEnergy(metric) {
        // Fetches the breakdown totals and scales each item here, rather than asking the component
        // for an average.
        provider.healthCompStatistics.breakdown<CompEnergy>(
            metric.toCompMetric(), breakdownTimeUnit.toCompTimeUnit(), interval.toCompDateInterval(), mode.isCombined
        ).toAsyncResults { breakdown ->
            breakdown.copy(breakdownData = breakdown.breakdownData.map {
                // Each item's total is scaled by daysPerUnit divided by the item's length in days.
                // A 7-day item with 700 gives 700 × 1/7 = 100 per DAY, or 700 × 7/7 = 700 per
                // WEEK. A 30-day item with 600 gives 600 × 7/30 = 140 per WEEK. copy keeps the
                // item's other fields.
                it.copy(data = it.data.multiply(daysPerUnit / it.interval.daysDuration))
            }).toSdkHealthStatisticsBreakdown<CompEnergy, T>()
        }
    })
}

/**
 * True only for COMBINED; PER_DEVICE gives false.
 */
private val HealthDataGroupingMode.isCombined: Boolean
    get() = this == HealthDataGroupingMode.COMBINED

/**
 * The request lambda runs only for ENERGY, so the component is never queried for any other metric.
 */
private fun <R> ifEnergy(metric: HealthStatisticsMetric, request: () -> AsyncResult<R, SMError>): AsyncResult<R, SMError> =
    if (metric == HealthStatisticsMetric.ENERGY) {
        request()
    } else {
        // The failure is built here, without a component call.
        AsyncResult.Failure(SMError.InvalidArgument(InvalidArgumentReason.UnsupportedValueType()))
    }
