package com.galvemex.communicationtypes.generated

import kotlinx.serialization.Serializable
import java.util.BitSet

/**
 * Flagsfield for regulatory which scenario activation or deactivation is concerned
 */
@Serializable(with = ActivateFlags3Serializer::class)
data class ActivateFlags3(val value: Short) : BitSet() {

    /**
     * value is read as an unsigned 16-bit mask: each bit set in value sets the matching bit.
     */
    init {
        val bits = value.toInt() and 0xFFFF
        for (i in 0 until 16) if (((bits shr i) and 1) == 1) set(i)
    }

    companion object {

        val FORCE_ACTIVE_VENT_STATE = ActivateFlags3(1)

        val NO_FLAG_SET = ActivateFlags3(0)

        fun createFromValue(value: Short): ActivateFlags3 = ActivateFlags3(value)

        fun createFromValues(values: Array<Short>): Array<ActivateFlags3> {
            return values.map(::createFromValue).toTypedArray()
        }
    }

}
