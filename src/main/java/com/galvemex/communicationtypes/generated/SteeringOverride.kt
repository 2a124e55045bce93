package com.galvemex.communicationtypes.generated

import java.util.BitSet
import kotlinx.serialization.Serializable

@Serializable(with = SteeringOverrideSerializer::class)
data class SteeringOverride(val value: Short) : BitSet() {
    /**
     * Sets the bit at index value, so NONE sets bit 0 rather than leaving the set empty; a
     * negative value throws IndexOutOfBoundsException.
     */
    init {
        set(this.value.toInt())
    }

    companion object {
        val NONE: SteeringOverride = SteeringOverride(0)
        val COMFORT_BOOST: SteeringOverride = SteeringOverride(1)
        val CLARITY_BOOST: SteeringOverride = SteeringOverride(2)
        fun createFromValue(value: Short): SteeringOverride {
            return SteeringOverride(value)
        }

        fun createFromValues(values: Array<Short>): Array<SteeringOverride> {
            return values.map { createFromValue(it) }.toTypedArray()
        }
    }
}
