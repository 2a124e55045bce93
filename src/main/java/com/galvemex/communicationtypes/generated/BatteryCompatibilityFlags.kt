package com.galvemex.communicationtypes.generated

import java.util.BitSet

import kotlinx.serialization.Serializable

/**
 * BatteryCompatibilityFlags class
 */
@Serializable(with = BatteryCompatibilityFlagsSerializer::class)
data class BatteryCompatibilityFlags(val value: Short): BitSet() {
    /**
     * Sets the bit at index value, not the bits of value: 2 sets bit 2 only. A negative value
     * makes BitSet.set throw.
     */
    init {
        this.set(value.toInt())
    }

    companion object {
        val NO_FLAG_SET = BatteryCompatibilityFlags(0)

        // Dual Zinc Air
        val DUAL_ZINC_AIR = BatteryCompatibilityFlags(1)

        // Lithium-Ion
        val LITHIUM_ION = BatteryCompatibilityFlags(2)

        /**
         * Creates a BatteryCompatibilityFlags object from a value.
         */
        fun createFromValue(value: Short): BatteryCompatibilityFlags {
            return BatteryCompatibilityFlags(value = value)
        }

        /**
         * Creates several BatteryCompatibilityFlags objects from values.
         */
        fun createFromValues(values: Array<Short>): Array<BatteryCompatibilityFlags> {
            // Keeps input order; an empty array gives an empty array.
            return values.map { createFromValue(value = it) }.toTypedArray()
        }
    }
}
