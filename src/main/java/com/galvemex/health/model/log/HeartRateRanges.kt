package com.galvemex.health.model.log

/**
 * Contains heart rate intervals defined with lower and upper borders for every Health Device's measurement mode.
 *
 * @property ranges Contains map of heart rate intervals
 */
data class HeartRateRanges(
    val ranges: Map<HeartRate.MeasurementMode, HeartRateRange>
) : HealthValue<HeartRateRanges> {
    /**
     * Ranges cannot be combined arithmetically, so every arithmetic member throws.
     */
    override fun plus(other: HeartRateRanges): HeartRateRanges = throw UnsupportedOperationException()

    override fun minus(other: HeartRateRanges): HeartRateRanges = throw UnsupportedOperationException()

    override fun multiply(multiplyValue: Double): HeartRateRanges = throw UnsupportedOperationException()

    override val intValue: Int
        get() = throw UnsupportedOperationException()
    override val doubleValue: Double
        get() = throw UnsupportedOperationException()

    /**
     * True when every range has min and max 0; an empty map also counts as zero.
     */
    override val isZeroValue: Boolean
        get() = ranges.values.all { it.min == 0 && it.max == 0 }
}
