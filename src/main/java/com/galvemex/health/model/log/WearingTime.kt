/*
 * Wraps an integer wearing time as a HealthValue whose arithmetic always returns a new instance
 * built from the time field.
 */
package com.galvemex.health.model.log

import kotlin.math.roundToInt

data class WearingTime(val time: Int) : HealthValue<WearingTime> {

    override val intValue: Int
        get() = time

    override val doubleValue: Double
        get() = intValue.toDouble()

    override val isZeroValue: Boolean
        get() = intValue == 0

    override fun plus(other: WearingTime) = WearingTime(time + other.time)

    override fun minus(other: WearingTime) = WearingTime(time - other.time)

    /**
     * Scaling rounds to the nearest Int, so a time of 5 times 0.5 gives 3.
     */
    override fun multiply(multiplyValue: Double) = WearingTime((time * multiplyValue).roundToInt())
}
