/*
 * Holds seconds per ambient class plus streaming seconds, which add, subtract and scale field by
 * field. It is the value type of the AMBIENT_TIME_STAT metric, which defaultItem starts at all
 * zeros.
 */
package com.galvemex.health.model.log

import kotlin.math.roundToInt

/**
 * Seconds spent in each ambient class, and streaming.
 */
data class AmbientTimeStatistics(
    val speechInQuiet: Int,
    val quiet: Int,
    val speechInNoise: Int,
    val noise: Int,
    val reverberantSpeech: Int,
    val inCar: Int,
    val music: Int,
    val streaming: Int
) : HealthValue<AmbientTimeStatistics> {
    private fun combine(other: AmbientTimeStatistics, operation: (Int, Int) -> Int) = AmbientTimeStatistics(
        operation(speechInQuiet, other.speechInQuiet),
        operation(quiet, other.quiet),
        operation(speechInNoise, other.speechInNoise),
        operation(noise, other.noise),
        operation(reverberantSpeech, other.reverberantSpeech),
        operation(inCar, other.inCar),
        operation(music, other.music),
        operation(streaming, other.streaming)
    )

    override fun plus(other: AmbientTimeStatistics) = combine(other, Int::plus)

    override fun minus(other: AmbientTimeStatistics) = combine(other, Int::minus)

    /**
     * Each field is rounded separately: multiply(0.25) turns quiet 6 into 2 and streaming 2 into
     * 1.
     */
    override fun multiply(multiplyValue: Double) = combine(this) { value, _ -> (value * multiplyValue).roundToInt() }

    /**
     * Unlike AmbientTime, streaming counts toward the total, so 300 s quiet and 60 s streaming
     * give 360.
     */
    override val intValue: Int
        get() = speechInQuiet + quiet + speechInNoise + noise + reverberantSpeech + inCar + music + streaming
    override val doubleValue: Double
        get() = intValue.toDouble()
    override val isZeroValue: Boolean
        get() = intValue == 0
}
