package com.galvemex.communicationtypes.generated

import kotlinx.serialization.Serializable
import java.util.BitSet

/**
 * Flagsfield for regulatory which scenario activation or deactivation is concerned
 */
@Serializable(with = ActivateFlags3Serializer::class)
data class ActivateFlags3(val value: Short) : BitSet() {

    /**
     * value is used as a bit index, not a mask: 1 sets bit 1. A negative value makes BitSet.set
     * throw IndexOutOfBoundsException.
     */
    init {
        set(value.toInt())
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
