package com.galvemex.health.model.log

import kotlin.math.roundToInt

/**
 * Steps counted on body movements that are classified according to high, medium or low intensity.
 *
 * @property lowActivity The amount of low activity steps
 * @property mediumActivity The amount of medium activity steps
 * @property highActivity The amount of high activity steps
 */
data class StepCount(
    val lowActivity: Int,
    val mediumActivity: Int,
    val highActivity: Int
) : HealthValue<StepCount> {
    override fun plus(other: StepCount): StepCount
        = StepCount(lowActivity + other.lowActivity, mediumActivity + other.mediumActivity, highActivity + other.highActivity)

    /**
     * No clamping; a field can become negative.
     */
    override fun minus(other: StepCount): StepCount
        = StepCount(lowActivity - other.lowActivity, mediumActivity - other.mediumActivity, highActivity - other.highActivity)

    /**
     * Each intensity is rounded on its own (ties round up), so totals can drift: 1,1,1 × 0.5 gives
     * 1,1,1 (total 3), while 3 × 0.5 rounds to 2.
     */
    override fun multiply(multiplyValue: Double): StepCount
        = StepCount((lowActivity * multiplyValue).roundToInt(), (mediumActivity * multiplyValue).roundToInt(), (highActivity * multiplyValue).roundToInt())

    override val intValue: Int
        get() = lowActivity + mediumActivity + highActivity
    override val doubleValue: Double
        get() = intValue.toDouble()

    override val isZeroValue: Boolean
        get() = intValue == 0
}
