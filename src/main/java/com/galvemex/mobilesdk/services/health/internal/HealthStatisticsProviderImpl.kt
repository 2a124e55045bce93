/*
 * Answers health statistics requests for totals, averages and per-interval breakdowns per device.
 * Each public method builds a task from its arguments and invokes it inside
 * serviceImpl.asyncCondCheckDisposed, and the outcome reaches the caller only through the result
 * callback. The handler and logger come from serviceImpl, so the supported-metrics Observable
 * shares them. The top-level extensions convert SDK metrics, time units and days into component
 * types for requests, and convert component breakdowns back into SDK types for answers.
 */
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
import com.galvemex.health.MetricType
import com.galvemex.health.common.DayOfWeek as DayOfWeekComp
import com.galvemex.health.log.AverageStatisticsTimeUnit as AverageStatisticsTimeUnitComp
import com.galvemex.health.model.TimeUnit as TimeUnitComp
import com.galvemex.health.model.breakdown.HealthValueBreakdown
import com.galvemex.health.model.log.HealthValue as CompHealthValue
import com.galvemex.health.model.log.ReconstructedTime

/**
 * Holds no per-request fields. Every public method passes all its arguments to a create...Task
 * function and runs the returned task at once.
 */
internal class HealthStatisticsProviderImpl(
    private val serviceImpl: HealthServiceImpl,
    internal val healthCompStatistics: HealthCompStatistics
) : HealthStatisticsProvider {
    /**
     * Read once when the provider is built, so serviceImpl must already expose its handler at that
     * point.
     */
    private val handler = serviceImpl.handler
    private val logger = serviceImpl.logger

    /**
     * Starts as an empty map keyed by String. Nothing in this class updates it, so observers see
     * the empty map until other code sets a value.
     */
    override val devicesSupportedMetrics: Observable<Map<String, Set<HealthStatisticsMetric>>> =
        Observable(mapOf<String, Set<HealthStatisticsMetric>>(), handler, logger)

    /**
     * Returns nothing. The per-device totals or an SMError arrive only through result.
     */
    override fun <T: HealthValue> getTotal(
        metric: HealthStatisticsMetric,
        interval: DateInterval,
        mode: HealthDataGroupingMode,
        result: (AsyncResult<Map<DeviceInfo, T>, SMError>) -> Unit
    ) {
        // The task is created and invoked only inside the block given to asyncCondCheckDisposed,
        // so that call decides whether and when it runs. The block's this is passed on to the
        // task.
        serviceImpl.asyncCondCheckDisposed {
            createGetTotalTask(metric, interval, mode, result, this).invoke()
        }
    }

    /**
     * Like getTotal but also takes timeUnit, which is handed to the task unchanged.
     */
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
     * Each device maps to a whole HealthStatisticsBreakdown rather than one value, split by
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
     * Differs from getBreakdownTotal by also taking averageTimeUnit. Its breakdownTimeUnit type
     * allows only Week and Month.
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

//region HealthStatisticsBreakdown
internal fun <T : CompHealthValue<T>, E : com.galvemex.mobilesdk.services.health.HealthValue>
        /**
         * Items are converted in their original order, and the fetch interval is converted
         * separately. An empty breakdownData still gives a breakdown with an interval and no
         * items.
         */
        HealthValueBreakdown<T>.toSdkHealthStatisticsBreakdown(): HealthStatisticsBreakdown<E> {

    val items = breakdownData.map { it.toSdkHealthStatisticsBreakdownItem<T, E>() }
    val timeInterval = breakdownFetchInterval.toSdkDateInterval()
    return HealthStatisticsBreakdown(items, timeInterval)
}

private fun <T : CompHealthValue<T>, E : com.galvemex.mobilesdk.services.health.HealthValue>
        /**
         * Interval, value and accuracy are each converted by their own function, so a change to
         * one conversion does not affect the others.
         */
        HealthValueBreakdown.Item<T>.toSdkHealthStatisticsBreakdownItem(): HealthStatisticsBreakdown.Item<E> {

    return HealthStatisticsBreakdown.Item(
        interval.toSdkDateInterval(),
        data.toSdkHealthValue(),
        accuracy.toSdkHealthStatisticsBreakdownItemAccuracy()
    )
}

/**
 * Null is an expected input here. A missing accuracy maps to UNDEFINED instead of failing, while
 * APPROXIMATE and EXACT keep their meaning.
 */
internal fun ReconstructedTime.Accuracy?.toSdkHealthStatisticsBreakdownItemAccuracy(): HealthStatisticsBreakdown.Item.ValueAccuracy {
    return when (this) {
        null -> HealthStatisticsBreakdown.Item.ValueAccuracy.UNDEFINED
        ReconstructedTime.Accuracy.APPROXIMATE -> HealthStatisticsBreakdown.Item.ValueAccuracy.APPROXIMATE
        ReconstructedTime.Accuracy.EXACT -> HealthStatisticsBreakdown.Item.ValueAccuracy.EXACT
    }
}
//endregion

//region Metric
internal fun HealthStatisticsMetric.toCompMetric(): MetricType {
    // Names match one to one, except AMBIENT_TIME_STATISTICS and HEART_RATE_STATISTICS, which map
    // to the _STAT component constants. The when has no else, so a new SDK metric will not compile
    // until it is mapped here.
    return when (this) {
        HealthStatisticsMetric.STEP_COUNT -> MetricType.STEP_COUNT
        HealthStatisticsMetric.USAGE_TIME -> MetricType.USAGE_TIME
        HealthStatisticsMetric.DISTANCE -> MetricType.DISTANCE
        HealthStatisticsMetric.AMBIENT_TIME_STATISTICS -> MetricType.AMBIENT_TIME_STAT
        HealthStatisticsMetric.HEART_RATE_STATISTICS -> MetricType.HEART_RATE_STAT
        HealthStatisticsMetric.ACTIVITY_LEVEL_TIME -> MetricType.ACTIVITY_LEVEL_TIME
        HealthStatisticsMetric.ENERGY -> MetricType.ENERGY
        HealthStatisticsMetric.STREAMING_TIME -> MetricType.STREAMING_TIME
    }
}
//endregion

//region AverageStatisticsTimeUnit
internal fun AverageStatisticsTimeUnit.toCompAverageStatisticsTimeUnit(): AverageStatisticsTimeUnitComp {
    // DAY and WEEK map to the same-named component values, and there is no fallback case.
    return when (this) {
        AverageStatisticsTimeUnit.DAY -> AverageStatisticsTimeUnitComp.DAY
        AverageStatisticsTimeUnit.WEEK -> AverageStatisticsTimeUnitComp.WEEK
    }
}
//endregion

//region TimeUnit
internal fun BreakdownTotalStatisticsTimeUnit.toCompTimeUnit(): TimeUnitComp {
    // Only Week carries data. For example, Week beginning SUNDAY becomes
    // TimeUnitComp.Week(DayOfWeekComp.SUNDAY), while Hour, Day and Month map to units without
    // parameters.
    return when (this) {
        is BreakdownTotalStatisticsTimeUnit.Hour -> TimeUnitComp.Hour
        is BreakdownTotalStatisticsTimeUnit.Day -> TimeUnitComp.Day
        is BreakdownTotalStatisticsTimeUnit.Week -> TimeUnitComp.Week(beginningDayOfWeek.toCompDayOfWeek())
        is BreakdownTotalStatisticsTimeUnit.Month -> TimeUnitComp.Month
    }
}

/**
 * Average breakdowns offer only Week and Month, so Hour and Day never reach the component through
 * this path.
 */
internal fun BreakdownAverageStatisticsTimeUnit.toCompTimeUnit(): TimeUnitComp {
    return when (this) {
        is BreakdownAverageStatisticsTimeUnit.Week -> TimeUnitComp.Week(beginningDayOfWeek.toCompDayOfWeek())
        is BreakdownAverageStatisticsTimeUnit.Month -> TimeUnitComp.Month
    }
}

/**
 * The fully qualified name keeps the SDK DayOfWeek apart from the component one imported as
 * DayOfWeekComp. Each day maps to the same-named day.
 */
internal fun com.galvemex.mobilesdk.services.common.DayOfWeek.toCompDayOfWeek(): DayOfWeekComp {
    return when (this) {
        com.galvemex.mobilesdk.services.common.DayOfWeek.MONDAY -> DayOfWeekComp.MONDAY
        com.galvemex.mobilesdk.services.common.DayOfWeek.TUESDAY -> DayOfWeekComp.TUESDAY
        com.galvemex.mobilesdk.services.common.DayOfWeek.WEDNESDAY -> DayOfWeekComp.WEDNESDAY
        com.galvemex.mobilesdk.services.common.DayOfWeek.THURSDAY -> DayOfWeekComp.THURSDAY
        com.galvemex.mobilesdk.services.common.DayOfWeek.FRIDAY -> DayOfWeekComp.FRIDAY
        com.galvemex.mobilesdk.services.common.DayOfWeek.SATURDAY -> DayOfWeekComp.SATURDAY
        com.galvemex.mobilesdk.services.common.DayOfWeek.SUNDAY -> DayOfWeekComp.SUNDAY
    }
}
//endregion
