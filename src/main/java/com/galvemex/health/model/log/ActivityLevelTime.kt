/*
 * Holds seven logged times that add, subtract and scale field by field, as the health value type
 * of activity level logs.
 */
package com.galvemex.health.model.log

import kotlin.math.roundToInt

/**
 * Time spent at each activity level and in each body position.
 */
data class ActivityLevelTime(
    val noActivity: Int,
    val lowActivity: Int,
    val mediumActivity: Int,
    val highActivity: Int,
    val offBodyDetection: Int,
    val recumbentPosition: Int,
    val uprightPosition: Int
) : HealthValue<ActivityLevelTime> {
    private fun combine(other: ActivityLevelTime, operation: (Int, Int) -> Int) = ActivityLevelTime(
        operation(noActivity, other.noActivity),
        operation(lowActivity, other.lowActivity),
        operation(mediumActivity, other.mediumActivity),
        operation(highActivity, other.highActivity),
        operation(offBodyDetection, other.offBodyDetection),
        operation(recumbentPosition, other.recumbentPosition),
        operation(uprightPosition, other.uprightPosition)
    )

    override fun plus(other: ActivityLevelTime) = combine(other, Int::plus)

    override fun minus(other: ActivityLevelTime) = combine(other, Int::minus)

    /**
     * Each field is scaled and rounded on its own. For example, multiply(0.5) turns noActivity 5
     * into 3 and highActivity 3 into 2, so the scaled fields can sum to more than half of the
     * original total.
     */
    override fun multiply(multiplyValue: Double) = combine(this) { value, _ -> (value * multiplyValue).roundToInt() }

    /**
     * Only the activity levels count; the body positions cover the same time again.
     */
    override val intValue: Int
        get() = noActivity + lowActivity + mediumActivity + highActivity
    override val doubleValue: Double
        get() = intValue.toDouble()
    /**
     * Body positions alone never make a value non-zero.
     */
    override val isZeroValue: Boolean
        get() = intValue == 0
}
