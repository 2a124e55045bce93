/*
 * Provides zone-aware day and week arithmetic on threeten Instants. It counts calendar days,
 * rounds elapsed time up to whole days, finds day boundaries, splits a span into per-day intervals
 * and widens an interval to whole weeks. getStartOfDay is the shared base: the end-of-day, slicing
 * and week helpers all start from the local midnight it returns. The Date overloads convert
 * through Instant and back.
 */
package com.galvemex.health.utils

import com.galvemex.health.extensions.toOffsetDateTime
import com.galvemex.health.utils.datetime.Interval
import org.threeten.bp.DayOfWeek
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.ChronoUnit
import java.util.Date
import kotlin.math.abs
import kotlin.math.ceil

object DateTimeUtils {
    fun getCalendarDaysCount(start: Instant, end: Instant, zoneId: ZoneId = ZoneId.systemDefault()): Int {
        val startDate = start.toLocalDate(zoneId)
        val endDate = end.toLocalDate(zoneId)
        // abs makes argument order irrelevant, and +1 counts both end days: the same day gives 1,
        // and 1 to 3 July gives 3.
        return abs(startDate.until(endDate, ChronoUnit.DAYS).toInt()) + 1
    }

    /**
     * Difference of 2 dates in days, rounded up. The order of start and end does not matter.
     * Ex.
     *  01JUL 00:00 to 02JUL 00:00 is considered 1 day
     * @param start - start day.
     * @param end - end day.
     */
    fun getDaysDuration(start: Instant, end: Instant): Int {
        // The difference between 2 days is at least 1 day
        val seconds = abs(start.until(end, ChronoUnit.SECONDS))
        // SECONDS_IN_DAY is a Double, so the division is fractional: 90000 s / 86400 = 1.04, which
        // ceil turns into 2. max lifts a zero-length span to 1.
        return kotlin.math.max(1, ceil(seconds/ SECONDS_IN_DAY).toInt())
    }

    fun getStartOfDay(day: Instant, zoneId: ZoneId = ZoneId.systemDefault()): Instant {
        return OffsetDateTime.ofInstant(day, zoneId)
                .toLocalDate().atStartOfDay(zoneId).toInstant()
    }

    fun getStartOfDay(day: Date, zoneId: ZoneId = ZoneId.systemDefault()): Date {
        return getStartOfDay(day.getInstant(), zoneId).getDate()
    }

    fun getEndOfDay(day: Instant, zoneId: ZoneId = ZoneId.systemDefault()): Instant {
        // Instant.plus with DAYS adds exactly 24 hours of elapsed time from the local midnight; it
        // does not step by a calendar day in zoneId.
        return getStartOfDay(day, zoneId).plus(1, ChronoUnit.DAYS)
    }

    fun getEndOfDay(day: Date, zoneId: ZoneId = ZoneId.systemDefault()): Date {
        return getStartOfDay(day.getInstant(), zoneId).plus(1, ChronoUnit.DAYS).getDate()
    }

    fun slicePeriodByDays(start: Instant, end: Instant, zoneId: ZoneId = ZoneId.systemDefault()): List<Interval> {
        var temp: Instant = getStartOfDay(start, zoneId)
        val periods = mutableListOf<Interval>()
        // abs inside the count means slicing always moves forward from start's day, even when end
        // is earlier than start.
        for (i in 0 until getCalendarDaysCount(start, end, zoneId)) {
            if (i != 0) {
                // Stepping through atZone/plusDays keeps each slice boundary on a local midnight
                // in zoneId.
                temp = temp.atZone(zoneId).plusDays(1).toInstant()
            }
            periods.add(Interval.of(temp, temp.atZone(zoneId).plusDays(1).toInstant()))
        }
        return periods
    }

    fun isSameDay(first: Instant, second: Instant, zoneId: ZoneId = ZoneId.systemDefault()): Boolean {
        val firstDate = first.toOffsetDateTime(zoneId).toLocalDate()
        val secondDate = second.toOffsetDateTime(zoneId).toLocalDate()
        return firstDate == secondDate
    }

    fun createWeekNormalizeInterval(interval: Interval, dayOfWeek: DayOfWeek, zoneId: ZoneId): Interval {
        // Moving start back and end forward makes the result cover the original interval in whole
        // weeks.
        val start = normalizeStartDateForWeekInterval(interval.start, dayOfWeek.value, zoneId)
        val end = normalizeEndDateForWeekInterval(interval.end, dayOfWeek.value, zoneId)
        return Interval.of(start, end)
    }

    fun normalizeStartDateForWeekInterval(startTime: Instant, firstDayOfWeek: Int, zoneId: ZoneId): Instant {
        var localDateTimeStart = LocalDateTime.ofInstant(getStartOfDay(startTime, zoneId), zoneId)
        // Taking modulo 7 maps Sunday from 7 to 0. For a Wednesday start (3) and Monday first day
        // (1), diff is 2, so the start moves back to Monday. For a Sunday start (0), diff is -1,
        // so it moves back 6 days.
        val diffToFirstDayOfWeek = localDateTimeStart.dayOfWeek.value % DAYS_IN_WEEK - firstDayOfWeek % DAYS_IN_WEEK
        if (diffToFirstDayOfWeek != 0) {
            if (diffToFirstDayOfWeek < 0) {
                val diffToLastDayOfWeek = DAYS_IN_WEEK + diffToFirstDayOfWeek
                localDateTimeStart = localDateTimeStart.minusDays(diffToLastDayOfWeek.toLong())
            } else {
                localDateTimeStart = localDateTimeStart.minusDays(diffToFirstDayOfWeek.toLong())
            }
        }
        return localDateTimeStart.toInstant(zoneId.rules.getOffset(localDateTimeStart))
    }

    fun normalizeEndDateForWeekInterval(endTime: Instant, firstDayOfWeek: Int, zoneId: ZoneId): Instant {
        var localDateTimeEnd = LocalDateTime.ofInstant(getStartOfDay(endTime, zoneId), zoneId)
        // With a Monday first day and a Wednesday end, diff is -2, so the end moves forward 5 days
        // to the next Monday's midnight. An end already on Monday stays where it is.
        val diffToFirstDayOfWeek = firstDayOfWeek % DAYS_IN_WEEK - localDateTimeEnd.dayOfWeek.value % DAYS_IN_WEEK
        if (diffToFirstDayOfWeek != 0) {
            if (diffToFirstDayOfWeek < 0) {
                val diffToLastDayOfWeek = DAYS_IN_WEEK + diffToFirstDayOfWeek
                localDateTimeEnd = localDateTimeEnd.plusDays(diffToLastDayOfWeek.toLong())
            } else {
                localDateTimeEnd = localDateTimeEnd.plusDays(diffToFirstDayOfWeek.toLong())
            }
        }
        return localDateTimeEnd.toInstant(zoneId.rules.getOffset(localDateTimeEnd))
    }

    @Suppress("MagicNumber")
    fun calculateFittingTime(seconds: Long): Instant {
        // The input counts seconds from 2000-01-01 UTC; adding the constant turns it into Unix
        // epoch seconds.
        return Instant.ofEpochSecond(seconds + FIRST_OF_JANUARY_2000)
    }
}
