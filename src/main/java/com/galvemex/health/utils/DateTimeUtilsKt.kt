@file:JvmName("DateTimeUtilsKt")

package com.galvemex.health.utils

import com.galvemex.health.common.DateInterval
import com.galvemex.health.model.TimeUnit
import com.galvemex.health.utils.datetime.Interval
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import org.threeten.bp.temporal.TemporalAdjusters
import timber.log.Timber
import java.util.Date

val ZONE_UTC: ZoneId = ZoneId.of("UTC")
const val DAYS_IN_WEEK = 7
const val SECONDS_IN_HOUR = 3600.0
/**
 * This is kept as a Double so that second counts divided by it keep their fraction.
 */
const val SECONDS_IN_DAY = 24 * SECONDS_IN_HOUR
// January 1, 2000 00:00 in seconds since 1970-01-01T00:00:00Z
const val FIRST_OF_JANUARY_2000 = 946684800L

fun Instant.plusSeconds(seconds: Int) = plusSeconds(seconds.toLong())

fun Interval.truncate(unit: TimeUnit, zoneId: ZoneId = ZONE_UTC) =
    Interval.of(start.truncate(unit, zoneId), end.truncate(unit, zoneId))

fun Interval.createBuckets(timeUnit: TimeUnit, zoneId: ZoneId = ZoneId.systemDefault()): List<Interval> {
    Timber.d("createBuckets")
    // An empty or inverted interval yields no buckets.
    if (start == end || start > end) return emptyList()
    var startTime = ZonedDateTime.ofInstant(start, zoneId)
    val endTime = ZonedDateTime.ofInstant(end, zoneId)
    val buckets = mutableListOf<Interval>()
    // Steps are taken in zoneId, so day and week buckets follow the local calendar. Only month
    // buckets are clamped to end; the last hour, day or week bucket can run past it.
    while (startTime < endTime) {
        val bucketEnd = when (timeUnit) {
            TimeUnit.Hour -> startTime.plusHours(1)
            TimeUnit.Day -> startTime.plusDays(1)
            is TimeUnit.Week -> startTime.plusWeeks(1)
            TimeUnit.Month -> {
                // Going to the last day of the month and adding one day gives the first of the
                // next month. So a start in mid-month gets a partial first bucket.
                startTime.toLocalDate().let { lastMonthDay ->
                    val nextMonthStart = lastMonthDay.withDayOfMonth(lastMonthDay.lengthOfMonth())
                        .plusDays(1).atStartOfDay(zoneId)
                    if (nextMonthStart >= endTime) endTime else nextMonthStart
                }
            }
        }
        Interval.of(startTime.toInstant(), bucketEnd.toInstant()).also {
            Timber.d(it.toString())
            buckets.add(it)
        }
        startTime = bucketEnd
    }
    return buckets
}

/**
 * Truncate the time depending [unit][TimeUnit].
 *
 * If [unit] is [Hour][TimeUnit.Hour] than if we have to truncate 19:32 by hour we will truncate it to 19:00.
 * If [unit] is [Day][TimeUnit.Day] than if we will truncate 21.08.2021 19:32 by day we will truncate it to
 * 21.08.2021 00:00.
 * If [unit] is [Month][TimeUnit.Month] than if we will truncate 21.08.2021 19:32 by month we will truncate it to
 * 01.08.2021 00:00. That it truncate a month based on the beginning of a day in [zoneId], UTC by default.
 *
 * @param unit is a [TimeUnit] to truncate date.
 * @param [zoneId] is a [ZoneId]
 */
fun Instant.truncate(unit: TimeUnit, zoneId: ZoneId = ZONE_UTC): Instant = when (unit) {
    // Hour and Day truncate in UTC; zoneId is not used here.
    TimeUnit.Hour -> truncatedTo(ChronoUnit.HOURS)
    TimeUnit.Day -> truncatedTo(ChronoUnit.DAYS)
    // Week and Month use zoneId, moving to local midnight on the week's first day or on day 1.
    is TimeUnit.Week -> ZonedDateTime.ofInstant(this, zoneId).truncatedTo(ChronoUnit.DAYS).with(TemporalAdjusters.previousOrSame(unit.firstDayOfWeek.toDayOfWeek())).toInstant()
    TimeUnit.Month -> ZonedDateTime.ofInstant(this, zoneId).truncatedTo(ChronoUnit.DAYS).withDayOfMonth(1).toInstant()
}

/**
 * Returns [Interval] based on this instant and [TimeUnit].
 * This function breakdown [TimeUnit] to the [to][Instant] instant.
 *
 * @param [unit] is a [TimeUnit] to breakdown to [to][Instant] instant.
 * @param [zoneId] is a [ZoneId]
 */
fun Instant.breakdownInterval(unit: TimeUnit, zoneId: ZoneId = ZONE_UTC) =
    Interval.of(this, when (unit) {
        TimeUnit.Hour -> plus(1, ChronoUnit.HOURS)
        TimeUnit.Day -> plus(1, ChronoUnit.DAYS)
        is TimeUnit.Week -> plus(DAYS_IN_WEEK.toLong(), ChronoUnit.DAYS)
        // Month arithmetic runs on the local date-time, so the length of the bucket follows the
        // calendar month.
        TimeUnit.Month -> {
            val localDateTime = LocalDateTime.ofInstant(this, zoneId)
            localDateTime.plusMonths(1).atZone(zoneId).toInstant()
        }
    })

fun Instant.toLocalDate(zoneId: ZoneId): LocalDate {
    return LocalDateTime.ofInstant(this, zoneId).toLocalDate()
}

fun Interval.getCalendarDaysCount(zoneId: ZoneId = ZoneId.systemDefault()): Int {
    return DateTimeUtils.getCalendarDaysCount(start, end, zoneId)
}

fun Interval.getDaysDuration() = DateTimeUtils.getDaysDuration(start, end)

fun Interval.normalize(now: Instant = Instant.now()): Interval {
    // Both bounds are clamped to no later than now. An interval lying wholly in the future becomes
    // (now, now).
    val start = minOf(now, start)
    val end = minOf(now, end)
    return Interval.of(start, end)
}

fun Interval.toDateInterval(): DateInterval {
    return DateInterval(this)
}

/**
 * Converts [java.util.Date] instance to [org.threeten.bp.Instant].
 */
fun Date.getInstant(): Instant = org.threeten.bp.DateTimeUtils.toInstant(this)

/**
 * Converts [org.threeten.bp.Instant] instance to [java.util.Date].
 */
fun Instant.getDate(): Date = org.threeten.bp.DateTimeUtils.toDate(this)

@JvmName("toInstant")
fun getInstant(date: Date): Instant = date.getInstant()

@JvmName("toDate")
fun getDate(instant: Instant): Date = instant.getDate()

val Date.instant: Instant
    @JvmName("instantOf") get() = getInstant()

/**
 * Converts [org.threeten.bp.ZonedDateTime] instance to [org.threeten.bp.Instant].
 */
fun ZonedDateTime.getInstant(): Instant = toInstant()

/**
 * This uses the device's default zone, as toDate below does, so the two round-trip only within one
 * zone.
 */
fun Date.toLocalDate(): LocalDate = LocalDateTime.ofInstant(this.getInstant(), ZoneId.systemDefault()).toLocalDate()

fun LocalDate.toDate(): Date = atStartOfDay(ZoneId.systemDefault()).toInstant().getDate()

/**
 * Returns the greater value of two values.
 *
 * If values are equal returns the second value.
 *
 * @param first the value to compare.
 * @param second the value to compare with.
 */
fun max(first: Instant, second: Instant): Instant {
    // When the two values are equal, second is returned.
    return if (first.isAfter(second)) first else second
}
