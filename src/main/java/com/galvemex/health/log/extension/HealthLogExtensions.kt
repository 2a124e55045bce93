package com.galvemex.health.log.extension

import com.galvemex.health.MetricType
import com.galvemex.health.common.DateInterval
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.TimeUnit
import com.galvemex.health.model.breakdown.HealthValueBreakdown
import com.galvemex.health.model.log.ActivityLevelTime
import com.galvemex.health.model.log.AmbientTime
import com.galvemex.health.model.log.AmbientTimeStatistics
import com.galvemex.health.model.log.Distance
import com.galvemex.health.model.log.Energy
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HealthValue
import com.galvemex.health.model.log.HeartRate
import com.galvemex.health.model.log.HeartRateRanges
import com.galvemex.health.model.log.StepCount
import com.galvemex.health.model.log.StreamingTime
import com.galvemex.health.model.log.WearingTime
import com.galvemex.health.model.log.getAccuracy
import com.galvemex.health.utils.createBuckets
import com.galvemex.health.utils.datetime.Interval
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

/**
 * The zero value of the metric's value type.
 */
@Suppress("UNCHECKED_CAST")
fun <T : HealthValue<T>> defaultItem(type: MetricType): T = when (type) {
    MetricType.STEP_COUNT -> StepCount(0, 0, 0)
    MetricType.DISTANCE -> Distance(0, 0)
    MetricType.STREAMING_TIME -> StreamingTime(0, 0, 0, 0, 0, 0, 0)
    MetricType.AMBIENT_TIME -> AmbientTime(0, 0, 0, 0, 0, 0, 0, 0)
    MetricType.AMBIENT_TIME_STAT -> AmbientTimeStatistics(0, 0, 0, 0, 0, 0, 0, 0)
    MetricType.ACTIVITY_LEVEL_TIME -> ActivityLevelTime(0, 0, 0, 0, 0, 0, 0)
    MetricType.USAGE_TIME -> WearingTime(0)
    MetricType.ENERGY -> Energy(0, 0, 0, 0)
    MetricType.HEART_RATE -> HeartRate(0, 0, HeartRate.MeasurementMode.PERIODIC_NORMAL)
    MetricType.HEART_RATE_STAT -> HeartRateRanges(emptyMap())
} as T

/**
 * The sum of all item values; the metric's zero value for an empty log.
 */
fun <T : HealthValue<T>> HealthLog<T>.numeric(type: MetricType): T =
    items.fold(defaultItem(type)) { sum, item -> sum + item.value }

/**
 * Adds an empty log for every given device that has none.
 */
fun <T : HealthValue<T>> Map<DeviceInfo, HealthLog<T>>.orEmpty(devices: Set<DeviceInfo>): Map<DeviceInfo, HealthLog<T>> =
    devices.associateWith { HealthLog<T>(emptyList()) } + this

/**
 * A missing log becomes an empty one when the condition holds.
 */
fun <T : HealthValue<T>> HealthLog<T>?.orEmptyIf(condition: () -> Boolean): HealthLog<T>? =
    this ?: if (condition()) HealthLog(emptyList()) else null

fun <T : HealthValue<T>> HealthLog<T>.filterBootCycles(ignored: List<Long>): HealthLog<T> =
    HealthLog(items.filterNot { it.context.interval.bootCycleId in ignored })

/**
 * Drops the items of the ignored boot cycles from every log.
 */
fun <T : HealthValue<T>> Map<DeviceInfo, HealthLog<T>>.filterBootCycles(ignored: List<Long>): Map<DeviceInfo, HealthLog<T>> =
    mapValues { it.value.filterBootCycles(ignored) }

/**
 * Scales every item by the part of its time that lies inside the interval and drops the items
 * outside it: an item of 2 hours with 30 minutes inside keeps a quarter of its value. An item
 * without duration is kept whole when its time lies inside.
 */
fun <T : HealthValue<T>> HealthLog<T>.rationItemsValue(interval: Interval): HealthLog<T> =
    HealthLog(items.mapNotNull { item ->
        val share = item.shareIn(interval)
        when {
            share <= 0.0 -> null
            share >= 1.0 -> item
            else -> item.copy(value = item.value.multiply(share))
        }
    })

/**
 * Splits the interval into slots of the time unit and sums the rationed items of each slot. A slot
 * without items holds the metric's zero value and no accuracy.
 */
fun <T : HealthValue<T>> HealthLog<T>.breakdown(
    type: MetricType,
    timeUnit: TimeUnit,
    interval: Interval,
    zoneId: ZoneId
): HealthValueBreakdown<T> {
    val slots = interval.createBuckets(timeUnit, zoneId).map { slot ->
        val slotLog = rationItemsValue(slot)
        HealthValueBreakdown.Item(slotLog.numeric(type), DateInterval(slot), slotLog.items.getAccuracy())
    }
    return HealthValueBreakdown(slots, DateInterval(interval))
}

/**
 * Groups the items, unchanged, into the slots of the time unit that hold their end time; every
 * slot is listed, in time order.
 */
fun <T : HealthValue<T>> HealthLog<T>.sample(
    timeUnit: TimeUnit,
    interval: Interval,
    zoneId: ZoneId
): Map<Interval, List<HealthLog.Item<T>>> =
    interval.createBuckets(timeUnit, zoneId).associateWith { slot ->
        items.filter { it.context.reconstructedTime.end in slot }
    }

/**
 * The part of the item's time inside the interval, from 0 to 1. An unknown start is taken as the
 * end less the logged duration.
 */
private fun HealthLog.Item<*>.shareIn(interval: Interval): Double {
    val end: Instant = context.reconstructedTime.end
    val start: Instant = context.reconstructedTime.start
        ?: end.minusSeconds(context.interval.duration.toLong())
    val duration = Duration.between(start, end).toMillis()
    if (duration <= 0) return if (end in interval) 1.0 else 0.0
    val overlapStart = maxOf(start, interval.start)
    val overlapEnd = minOf(end, interval.end)
    return Duration.between(overlapStart, overlapEnd).toMillis().coerceAtLeast(0) / duration.toDouble()
}
