/*
 * Estimates basal energy over a time interval by walking backward from its end. It splits the
 * interval at profile creation times and prorates each profile's daily BMR by the segment's length
 * in seconds.
 */
package com.galvemex.health.utils

import com.galvemex.health.profile.DatedHealthProfile
import com.galvemex.health.profile.bmrOn
import com.galvemex.health.utils.datetime.Interval
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import timber.log.Timber
import kotlin.math.roundToInt

object HealthProfileUtils {

    /**
     * Prorates a daily value by seconds: a bmr of 1728 over 3600 s gives 1728 / 86400 * 3600 = 72.
     */
    fun calculateBmrPerDuration(bmr: Int, duration: Int) = (bmr / 86400.0 * duration).roundToInt()

    fun calculateTotalBmrInInterval(
        interval: Interval,
        profileHistory: List<DatedHealthProfile>,
        now: Instant = Instant.now(),
    ): Int {
        Timber.d("calculateTotalBmrInInterval: $interval")
        var value = 0
        var intervalEnd = interval.end
        while (intervalEnd > interval.start) {
            // Takes the first profile in list order created before the current end; when there is
            // none, the segment reaches back to interval.start and counts as zero.
            val profile = profileHistory.firstOrNull { it.createdAt < intervalEnd }
            val intervalStart = profile?.createdAt?.let { max(it, interval.start) } ?: interval.start

            // Segments that reach past now are cut at now and evaluated again.
            if (intervalStart > now || now < intervalEnd) {
                intervalEnd = now
                continue
            }
            val duration = Duration.between(intervalStart, intervalEnd).seconds
            val bmr = profile?.profile?.bmrOn(intervalEnd).orZero()
            val intervalValue = calculateBmrPerDuration(bmr, duration.toInt())

            Timber.d("i = $intervalStart - $intervalEnd, b = $bmr, d = $duration")

            value += intervalValue
            intervalEnd = intervalStart
        }
        return value
    }
}
