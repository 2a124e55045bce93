/*
 * Holds the ambient value of each class of a log item plus the input level, and combines two such
 * values field by field for sums, differences and scaling.
 */
package com.galvemex.health.model.log

import kotlin.math.roundToInt

/**
 * Shares of a logged interval that the classifier gave to each ambient class, and the input level.
 */
data class AmbientTime(
    val speechInQuiet: Int,
    val quiet: Int,
    val speechInNoise: Int,
    val noise: Int,
    val reverberantSpeech: Int,
    val inCar: Int,
    val music: Int,
    val inputLevel: Int
) : HealthValue<AmbientTime> {
    private fun combine(other: AmbientTime, operation: (Int, Int) -> Int) = AmbientTime(
        operation(speechInQuiet, other.speechInQuiet),
        operation(quiet, other.quiet),
        operation(speechInNoise, other.speechInNoise),
        operation(noise, other.noise),
        operation(reverberantSpeech, other.reverberantSpeech),
        operation(inCar, other.inCar),
        operation(music, other.music),
        operation(inputLevel, other.inputLevel)
    )

    override fun plus(other: AmbientTime) = combine(other, Int::plus)

    override fun minus(other: AmbientTime) = combine(other, Int::minus)

    /**
     * Scaling also scales and rounds the input level, just as plus and minus also add and subtract
     * it.
     */
    override fun multiply(multiplyValue: Double) = combine(this) { value, _ -> (value * multiplyValue).roundToInt() }

    /**
     * The input level is left out of the total, so a value whose only non-zero field is an input
     * level of 40 counts as zero.
     */
    override val intValue: Int
        get() = speechInQuiet + quiet + speechInNoise + noise + reverberantSpeech + inCar + music
    override val doubleValue: Double
        get() = intValue.toDouble()
    override val isZeroValue: Boolean
        get() = intValue == 0
}
