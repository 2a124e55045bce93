package com.galvemex.communicationtypes.generated

import java.util.BitSet

import kotlinx.serialization.Serializable

/**
 * BatteryCompatibilityFlags class
 */
@Serializable(with = BatteryCompatibilityFlagsSerializer::class)
data class BatteryCompatibilityFlags(val value: Short): BitSet() {
    /**
     * Sets the bits of value: 3 sets bits 0 and 1. A negative value sets bit 15 together
     * with its other bits.
     */
    init {
        for (i in 0 until Short.SIZE_BITS) {
            if (((value.toInt() shr i) and 1) != 0) this.set(i)
        }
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
