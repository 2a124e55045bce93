/*
 * Wraps an Interval and exposes its bounds as java.util.Date values and its length in days,
 * converting on every property read rather than storing Dates. Equality and hashing defer entirely
 * to the wrapped interval, and create builds one from two Dates through their instants.
 */
package com.galvemex.health.common

import com.galvemex.health.utils.datetime.Interval
import com.galvemex.health.utils.getDate
import com.galvemex.health.utils.getDaysDuration
import com.galvemex.health.utils.getInstant
import java.util.Date

class DateInterval(internal val interval: Interval) {
    val start: Date
        get() = interval.start.getDate()

    val end: Date
        get() = interval.end.getDate()

    val daysDuration: Int
        get() = interval.getDaysDuration()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DateInterval

        if (interval != other.interval) return false

        return true
    }

    override fun hashCode(): Int = interval.hashCode()

    companion object {
        fun create(start: Date, end: Date): DateInterval =
            DateInterval(Interval.of(start.getInstant(), end.getInstant()))
    }
}

fun DateInterval.toInterval(): Interval = interval
