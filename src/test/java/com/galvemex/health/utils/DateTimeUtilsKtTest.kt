/*
 * Checks the interval helpers for calendar units: splitting into month buckets, truncating to
 * weeks, dividers for averages, and percentiles.
 */
package com.galvemex.health.utils

import com.galvemex.health.common.DayOfWeek
import com.galvemex.health.log.AverageStatisticsTimeUnit
import com.galvemex.health.log.calculateDividerInternal
import com.galvemex.health.model.TimeUnit
import com.galvemex.health.utils.datetime.Interval
import org.junit.Assert.assertEquals
import org.junit.Test
import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset

class DateTimeUtilsKtTest {

    @Test
    fun monthBucketsStartMidMonthAndEndAtTheIntervalEnd() {
        // The first bucket starts where the interval starts rather than at a month boundary, and
        // the last one ends at the interval end rather than at the end of its month.
        val buckets = Interval(Instant.parse("2024-01-15T00:00:00Z"), Instant.parse("2024-03-10T00:00:00Z"))
            .createBuckets(TimeUnit.Month, ZoneOffset.UTC)

        assertEquals(
            listOf("2024-01-15T00:00:00Z/2024-02-01T00:00:00Z", "2024-02-01T00:00:00Z/2024-03-01T00:00:00Z",
                "2024-03-01T00:00:00Z/2024-03-10T00:00:00Z"),
            buckets.map { it.toString() }
        )
    }

    @Test
    fun weeksTruncateToMidnightOfTheirFirstDayAndBreakDownIntoSevenDays() {
        val week = TimeUnit.Week(DayOfWeek.MONDAY)
        // 2024-01-10 is a Wednesday, 2024-01-15 a Monday
        val truncated = Interval(Instant.parse("2024-01-10T15:30:00Z"), Instant.parse("2024-01-15T08:00:00Z")).truncate(week)

        // The Wednesday start goes back to Monday midnight, and the truncated interval spans
        // exactly one week.
        assertEquals("2024-01-08T00:00:00Z/2024-01-15T00:00:00Z", truncated.toString())
        // breakdownInterval of that Monday ends seven days later, at the next Monday midnight.
        assertEquals(Instant.parse("2024-01-15T00:00:00Z"), truncated.start.breakdownInterval(week).end)
    }

    @Test
    fun averageDividesByTheNumberOfTimeUnitsInTheInterval() {
        val start = Instant.parse("2024-01-01T00:00:00Z")
        val twoWeeks = Interval(start, start.plusSeconds(14 * 86400L))
        // now lies thirty days on, after the end of every interval used here.
        val now = start.plusSeconds(30 * 86400L)

        // Fourteen days make two weeks, or fourteen days.
        assertEquals(2.0, AverageStatisticsTimeUnit.WEEK.calculateDividerInternal(twoWeeks, now), 0.0)
        assertEquals(14.0, AverageStatisticsTimeUnit.DAY.calculateDividerInternal(twoWeeks, now), 0.0)
        // a week of data still averages over one week, never less
        assertEquals(1.0, AverageStatisticsTimeUnit.WEEK.calculateDividerInternal(Interval(start, start.plusSeconds(5 * 86400L)), now), 0.0)
    }

    @Test
    fun tenthPercentileOfADaysTenRestingReadingsLiesBetweenTheTwoLowest() {
        // rank 0.9 of ten values: nine tenths of the way from 50 to 60
        assertEquals(59.0, listOf(70, 60, 70, 70, 50, 70, 70, 70, 70, 70).percentile(10), 1e-9)
    }
}
