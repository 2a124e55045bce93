/*
 * Holds energy split into normal, resting and two exercise parts, with active defaulting to the
 * sum of the non-resting parts; the arithmetic works field by field, and total is the value
 * exposed to statistics.
 */
package com.galvemex.health.model.log

import kotlin.math.roundToInt

/**
 * Energy expenditure: resting is the basal part, active what normal activity and exercise add on
 * top of it.
 */
data class Energy(
    val normal: Int,
    val resting: Int,
    val exerciseAutomatic: Int,
    val exerciseManual: Int,
    val active: Int = normal + exerciseAutomatic + exerciseManual
) : HealthValue<Energy> {
    val total: Int
        get() = active + resting

    /**
     * Active is added as its own field, not recomputed, so an explicitly given active carries
     * through the arithmetic.
     */
    override fun plus(other: Energy) = Energy(
        normal + other.normal,
        resting + other.resting,
        exerciseAutomatic + other.exerciseAutomatic,
        exerciseManual + other.exerciseManual,
        active + other.active
    )

    override fun minus(other: Energy) = Energy(
        normal - other.normal,
        resting - other.resting,
        exerciseAutomatic - other.exerciseAutomatic,
        exerciseManual - other.exerciseManual,
        active - other.active
    )

    /**
     * Parts round separately, so active can drift from its parts: normal and both exercise parts 1
     * each, active 3, scaled by 0.5, give parts of 1 each but active 2.
     */
    override fun multiply(multiplyValue: Double) = Energy(
        (normal * multiplyValue).roundToInt(),
        (resting * multiplyValue).roundToInt(),
        (exerciseAutomatic * multiplyValue).roundToInt(),
        (exerciseManual * multiplyValue).roundToInt(),
        (active * multiplyValue).roundToInt()
    )

    override val intValue: Int
        get() = total
    override val doubleValue: Double
        get() = intValue.toDouble()
    override val isZeroValue: Boolean
        get() = intValue == 0
}
