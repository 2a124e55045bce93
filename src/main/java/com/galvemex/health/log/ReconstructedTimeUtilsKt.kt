/*
 * Turns measurement times, in seconds since boot, into wall-clock intervals from a boot cycle's
 * reconstructed time. EXACT accuracy takes the exact path, else the approximate one; both map the
 * list one-to-one and in order.
 */
@file:JvmName("ReconstructedTimeUtilsKt")

package com.galvemex.health.log

import com.galvemex.health.model.bootcycle.BootCycle
import com.galvemex.health.model.log.ReconstructedTime
import org.threeten.bp.Instant

/**
 * Utility function to reconstruct Instant measurements times
 */
public fun reconstructMeasurementTime(
    bootCycle: BootCycle,
    measurementTime: List<MeasurementTime>
): List<ReconstructedTime> =
    if (bootCycle.reconstructedTime.accuracy == ReconstructedTime.Accuracy.EXACT) {
        reconstructExact(bootCycle, measurementTime)
    } else {
        reconstructApproximate(bootCycle, measurementTime)
    }

/**
 * Function to reconstruct wall-clock-time when an exact start time exists
 */
public fun reconstructExact(
    bootCycle: BootCycle,
    measurementTimeList: List<MeasurementTime>
): List<ReconstructedTime> {
    // Requires a known start; a null start throws instead of falling back to approximation.
    val start = bootCycle.reconstructedTime.start ?: throw IllegalArgumentException()
    return measurementTimeList.map { measurementTime ->
        val startTime = start.plusSeconds(measurementTime.start)
        val endTime = when (measurementTime) {
            is MeasurementTime.Instant -> {
                startTime
            }
            is MeasurementTime.Interval -> {
                // An Interval ends duration seconds after its start, e.g. start offset 100 and
                // duration 30 from 08:00:00 gives 08:01:40 to 08:02:10.
                startTime.plusSeconds(measurementTime.duration)
            }
        }
        ReconstructedTime.createExactInterval(startTime, endTime)
    }
}

/**
 * Time reconstruction function to reconstruct wall-clock-time when the reconstructed
 * time is not exact
 */
public fun reconstructApproximate(
    bootCycle: BootCycle,
    measurementTimeList: List<MeasurementTime>
): List<ReconstructedTime> {
    val reconstructedTime = bootCycle.reconstructedTime
    val start: Instant? = reconstructedTime.start

    if (start == null) {
        // RECONSTRUCT by working backwards from approximateEnd
        return measurementTimeList.map { measurementTime ->
            val remainingLastTime = bootCycle.totalDuration - measurementTime.start
            // Without a start, anchor on the cycle end: offset s lies totalDuration − s seconds
            // before it, e.g. totalDuration 600 and s 450 give 150 s before end.
            var end = reconstructedTime.end.minusSeconds(remainingLastTime)
            if (measurementTime is MeasurementTime.Interval) {
                end = end.plusSeconds(measurementTime.duration)
            }
            ReconstructedTime.createApproximateInterval(end)
        }
    } else {
        // RECONSTRUCT by working forwards from startTimestamps
        val startTimestamps = measurementTimeList.map {
            start.plusSeconds(it.start)
        }
        // Each Instant item ends where the next item in the list starts, so list order matters.
        return measurementTimeList.mapIndexed { index, measurementTime ->
            val nextStart: Instant = if (measurementTime is MeasurementTime.Interval) {
                // Interval items take their end from a second anchor, the cycle end minus
                // totalDuration, rather than from start.
                val startOfBootCycle = reconstructedTime.end.minusSeconds(
                    bootCycle.totalDuration.toLong()
                )
                startOfBootCycle
                    .plusSeconds(measurementTime.start)
                    .plusSeconds(measurementTime.duration)
            } else if (index + 1 <= startTimestamps.lastIndex) {
                // Start time of the next item in the list
                startTimestamps[index + 1]
            } else {
                // The last Instant item has no successor, so it ends chargingDuration seconds
                // before the cycle end.
                reconstructedTime.end.minusSeconds(bootCycle.chargingDuration.toLong())
            }
            val thisStart = startTimestamps[index]
            ReconstructedTime.createApproximateInterval(thisStart, nextStart)
        }
    }
}
