@file:JvmName("HealthStatisticProvidingKt")

package com.galvemex.health.log

import com.galvemex.health.common.DateInterval
import com.galvemex.health.common.toInterval
import com.galvemex.health.utils.getDaysDuration
import com.galvemex.health.utils.getInstant
import com.galvemex.health.utils.normalize
import com.galvemex.health.utils.datetime.Interval
import org.threeten.bp.Instant
import java.util.Date

private const val DAY_VALUE = 1 // number of days per day

private const val WEEK_VALUE = 7 // number of days per week

private val AverageStatisticsTimeUnit.divider: Int
    get() = when (this) {
        AverageStatisticsTimeUnit.DAY -> DAY_VALUE
        AverageStatisticsTimeUnit.WEEK -> WEEK_VALUE
    }

/**
 * Calculates the divider for a given Interval.
 *
 * @param interval for which the divider is calculated
 * @param now reference time used to normalize the interval
 * @return if the interval is longer than the divider, the number of days divided by the divider, else 1.0
 */
public fun AverageStatisticsTimeUnit.calculateDividerInternal(
    interval: Interval,
    now: Instant = Instant.now()
): Double {
    // The interval is normalized against now first, so the result depends on the reference time
    // passed in.
    val daysDuration = interval.normalize(now).getDaysDuration()
    // Never below 1.0: with a divider of 7, 14 days gives 2.0, while 5 or 7 days give 1.0.
    return if (daysDuration > divider) {
        daysDuration.toDouble() / divider.toDouble()
    } else {
        1.0
    }
}

/**
 * Calculates the divider for a given Interval.
 *
 * @param interval for which the divider is calculated
 * @param now reference time used to normalize the interval
 * @return if the interval is longer than the divider, the number of days divided by the divider, else 1.0
 */
internal fun AverageStatisticsTimeUnit.calculateDivider(
    interval: DateInterval,
    now: Date = Date()
): Double {
    // Converts to the Interval and Instant types so both overloads share one calculation.
    return calculateDividerInternal(interval.toInterval(), now.getInstant())
}
