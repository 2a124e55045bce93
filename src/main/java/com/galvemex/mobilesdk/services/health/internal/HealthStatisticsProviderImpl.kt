package com.galvemex.mobilesdk.services.health.internal

import com.galvemex.mobilesdk.common.Observable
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
import com.galvemex.mobilesdk.services.health.HealthStatisticsProvider
import com.galvemex.mobilesdk.services.health.HealthValue

/**
 * Each query builds a task from its arguments and runs it inside serviceImpl's disposed check.
 */
internal class HealthStatisticsProviderImpl(
    private val serviceImpl: HealthServiceImpl,
    internal val healthCompStatistics: HealthCompStatistics
) : HealthStatisticsProvider {
    /**
     * The handler and logger are read from serviceImpl once, at construction, so they must already
     * be set by then.
     */
    private val handler = serviceImpl.handler
    private val logger = serviceImpl.logger

    /**
     * Starts as an empty map keyed by String. Observers see no metrics until a value is published.
     */
    override val devicesSupportedMetrics: Observable<Map<String, Set<HealthStatisticsMetric>>> =
        Observable(mapOf<String, Set<HealthStatisticsMetric>>(), handler, logger)

    override fun <T: HealthValue> getTotal(
        metric: HealthStatisticsMetric,
        interval: DateInterval,
        mode: HealthDataGroupingMode,
        result: (AsyncResult<Map<DeviceInfo, T>, SMError>) -> Unit
    ) {
        // The task is created and invoked inside the block, so no task is built when the block
        // does not run.
        serviceImpl.asyncCondCheckDisposed {
            createGetTotalTask(metric, interval, mode, result, this).invoke()
        }
    }

    override fun <T: HealthValue> getAverage(
        metric: HealthStatisticsMetric,
        interval: DateInterval,
        timeUnit: AverageStatisticsTimeUnit,
        mode: HealthDataGroupingMode,
        result: (AsyncResult<Map<DeviceInfo, T>, SMError>) -> Unit
    ) {
        serviceImpl.asyncCondCheckDisposed {
            createGetAverageTask(metric, interval, timeUnit, mode, result, this).invoke()
        }
    }

    /**
     * The same flow as getTotal, but the result for each device is a breakdown over
     * breakdownTimeUnit.
     */
    override fun <T: HealthValue> getBreakdownTotal(
        metric: HealthStatisticsMetric,
        interval: DateInterval,
        breakdownTimeUnit: BreakdownTotalStatisticsTimeUnit,
        mode: HealthDataGroupingMode,
        result: (AsyncResult<Map<DeviceInfo, HealthStatisticsBreakdown<T>>, SMError>) -> Unit
    ) {
        serviceImpl.asyncCondCheckDisposed {
            createGetBreakdownTotalTask(metric, interval, breakdownTimeUnit, mode, result, this).invoke()
        }
    }

    /**
     * Takes two time units: breakdownTimeUnit sets the buckets and averageTimeUnit sets the
     * averaging within each bucket.
     */
    override fun <T: HealthValue> getBreakdownAverage(
        metric: HealthStatisticsMetric,
        interval: DateInterval,
        breakdownTimeUnit: BreakdownAverageStatisticsTimeUnit,
        averageTimeUnit: AverageStatisticsTimeUnit,
        mode: HealthDataGroupingMode,
        result: (AsyncResult<Map<DeviceInfo, HealthStatisticsBreakdown<T>>, SMError>) -> Unit
    ) {
        serviceImpl.asyncCondCheckDisposed {
            createGetBreakdownAverageTask(
                metric,
                interval,
                breakdownTimeUnit,
                averageTimeUnit,
                mode,
                result,
                this
            ).invoke()
        }
    }
}
