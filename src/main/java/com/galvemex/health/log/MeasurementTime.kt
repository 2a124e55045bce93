package com.galvemex.health.log

/**
 * Represent a measurement time, in seconds relative to the boot cycle
 */
sealed interface MeasurementTime {
    /**
     * Seconds since the boot cycle start; Interval adds a duration, also in seconds.
     */
    val start: Long

    data class Instant(override val start: Long) : MeasurementTime

    data class Interval(override val start: Long, val duration: Long) : MeasurementTime
}
