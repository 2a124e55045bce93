/*
 * Holds a 16-bit flag set as a raw Short and copies its set bits into the inherited BitSet when
 * constructed. Named single-flag constants and factories wrap raw values, and
 * SteeringOverrideSerializer handles serialization.
 */
package com.galvemex.communicationtypes.generated

import java.util.BitSet
import kotlinx.serialization.Serializable

@Serializable(with = SteeringOverrideSerializer::class)
data class SteeringOverride(val value: Short) : BitSet() {
    /**
     * Sets the bits of value, so NONE leaves the set empty.
     */
    init {
        // Only bits 0 to 15 are checked, so value 3 sets bits 0 and 1, the same as COMFORT_BOOST
        // and CLARITY_BOOST together, and a negative value sets bit 15.
        for (i in 0 until Short.SIZE_BITS) if ((this.value.toInt() shr i) and 1 != 0) set(i)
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
