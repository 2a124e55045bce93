package com.galvemex.health.model.log

/**
 * A value that health logs hold and statistics add up, subtract and scale.
 */
interface HealthValue<T : HealthValue<T>> {
    operator fun plus(other: T): T

    operator fun minus(other: T): T

    /**
     * Scales the value, e.g. by the part of a log item that lies inside a requested interval.
     */
    fun multiply(multiplyValue: Double): T

    val intValue: Int

    val doubleValue: Double

    val isZeroValue: Boolean
}
