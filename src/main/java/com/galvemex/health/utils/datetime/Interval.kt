package com.galvemex.health.utils.datetime

import org.threeten.bp.Instant

/**
 * A half-open span of time: start is inside, end is not.
 */
data class Interval(val start: Instant, val end: Instant) {

    operator fun contains(instant: Instant): Boolean = instant >= start && instant < end

    /**
     * True when other lies wholly inside this interval.
     */
    operator fun contains(other: Interval): Boolean = other.start >= start && other.end <= end

    /**
     * True when the two share some time; equal empty intervals overlap too.
     */
    fun overlaps(other: Interval): Boolean = other == this || (start < other.end && other.start < end)

    /**
     * True when the two overlap or touch, so that together they form one interval.
     */
    fun isConnected(other: Interval): Boolean = start <= other.end && other.start <= end

    override fun toString(): String = "$start/$end"

    companion object {
        fun of(start: Instant, end: Instant) = Interval(start, end)
    }
}
