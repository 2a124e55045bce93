package com.galvemex.communicationtypes.generated

import java.util.BitSet

@kotlinx.serialization.Serializable(EndUserAdjustmentControlSerializer::class)
data class EndUserAdjustmentControl(val value: Short): BitSet() {
    /**
     * Sets the bits of value: VOLUME (0x0001) sets bit 0,
     * PROGRESSIVE_LEVEL (0x0010) sets bit 4.
     */
    init {
        for (i in 0 until Short.SIZE_BITS) {
            if (((value.toInt() shr i) and 1) != 0) set(i)
        }
    }

    /**
     * Only value decides equality; the BitSet bits are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EndUserAdjustmentControl) return false
        if(value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    companion object {
        // No End User Adjustment Control is used
        val NONE = EndUserAdjustmentControl(0x0000)
        // Volume Control is used
        val VOLUME = EndUserAdjustmentControl(0x0001)
        // Tinnitus Control is used
        val TINNITUS = EndUserAdjustmentControl(0x0002)
        // Ambient Balance Control is used
        val AMBIENT_BALANCE = EndUserAdjustmentControl(0x0004)
        // CROS Balance Control is used
        val CROS_BALANCE = EndUserAdjustmentControl(0x0008)
        // Progressive Level Control is used
        val PROGRESSIVE_LEVEL = EndUserAdjustmentControl(0x0010)
        fun createFromValue(value: Short) = EndUserAdjustmentControl(value)
        /**
         * An empty array yields an empty array.
         */
        fun createFromValues(values: Array<Short>) = values.map { createFromValue(it) }.toTypedArray()

    }
}
