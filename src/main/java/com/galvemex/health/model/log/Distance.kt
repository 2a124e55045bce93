/*
 * Treats walking and running distance as one value, adding, subtracting and scaling the two parts
 * separately.
 */
package com.galvemex.health.model.log

import kotlin.math.roundToInt

/**
 * Distance covered walking and running.
 */
data class Distance(
    val walking: Int,
    val running: Int
) : HealthValue<Distance> {
    override fun plus(other: Distance) = Distance(walking + other.walking, running + other.running)

    override fun minus(other: Distance) = Distance(walking - other.walking, running - other.running)

    /**
     * Each part is rounded on its own, so walking 3 and running 3 scaled by 0.5 give 2 + 2 = 4,
     * not 3.
     */
    override fun multiply(multiplyValue: Double) =
        Distance((walking * multiplyValue).roundToInt(), (running * multiplyValue).roundToInt())

    override val intValue: Int
        get() = walking + running
    override val doubleValue: Double
        get() = intValue.toDouble()
    override val isZeroValue: Boolean
        get() = intValue == 0
}
