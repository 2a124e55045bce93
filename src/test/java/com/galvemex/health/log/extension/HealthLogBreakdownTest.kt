/*
 * Checks how a HealthLog of wearing-time items is split into hourly slots over a day and rationed
 * to an interval, including items whose start is only known approximately.
 */
package com.galvemex.health.log.extension

import com.galvemex.health.MetricType
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.DeviceLogItemContext
import com.galvemex.health.model.Side
import com.galvemex.health.model.TimeUnit
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.ReconstructedTime
import com.galvemex.health.model.log.WearingTime
import com.galvemex.health.utils.datetime.Interval
import org.junit.Assert.assertEquals
import org.junit.Test
import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset

class HealthLogBreakdownTest {
    private val dayStart = Instant.parse("2024-03-05T00:00:00Z")
    private val device = DeviceInfo("1234", Side.LEFT, true)

    /**
     * The item holds its duration as WearingTime and also, together with startSecond, in its
     * context interval.
     */
    private fun item(startSecond: Long, seconds: Int, time: ReconstructedTime) = HealthLog.Item(
        WearingTime(seconds),
        DeviceLogItemContext(DeviceLogItemContext.Interval(1L, startSecond.toInt(), seconds), time, device)
    )

    private fun exactItem(startSecond: Long, seconds: Int) = item(
        startSecond, seconds,
        ReconstructedTime.createExactInterval(dayStart.plusSeconds(startSecond), dayStart.plusSeconds(startSecond + seconds))
    )

    @Test
    fun hourlyBreakdownOfADaySplitsItemsAtSlotBordersAndKeepsEmptyHoursAtZero() {
        // 00:00-01:00 worn, 01:00-02:00 not, 02:30-03:30 worn
        val log = HealthLog(listOf(exactItem(0, 3600), exactItem(9000, 3600)))

        val slots = log.breakdown(
            MetricType.USAGE_TIME, TimeUnit.Hour, Interval(dayStart, dayStart.plusSeconds(86400)), ZoneOffset.UTC
        ).breakdownData

        assertEquals(24, slots.size)
        // The second item runs from 9000 s (02:30) to 12600 s (03:30), so 1800 s go into the 02:00
        // slot and 1800 s into the 03:00 slot.
        assertEquals(listOf(3600, 0, 1800, 1800, 0), slots.take(5).map { it.data.time })
        // Slots without data get a null accuracy.
        assertEquals(
            listOf(ReconstructedTime.Accuracy.EXACT, null, ReconstructedTime.Accuracy.EXACT),
            slots.take(3).map { it.accuracy }
        )
        // Splitting keeps the total: 3600 + 3600 = 7200 s over all 24 slots.
        assertEquals(7200, slots.sumOf { it.data.time })
    }

    @Test
    fun itemWithUnknownStartIsRationedOverItsLoggedDuration() {
        // ends at 01:00 after 3600 s, so it ran from 00:00; half of it lies after 00:30
        val approximate = item(0, 3600, ReconstructedTime.createApproximateInterval(dayStart.plusSeconds(3600)))

        val rationed = HealthLog(listOf(approximate))
            .rationItemsValue(Interval(dayStart.plusSeconds(1800), dayStart.plusSeconds(7200)))

        // The item's 3600 s overlap the window only from 1800 s to 3600 s, so 1800 / 3600 of its
        // value remains.
        assertEquals(WearingTime(1800), rationed.numeric(MetricType.USAGE_TIME))
    }
}
