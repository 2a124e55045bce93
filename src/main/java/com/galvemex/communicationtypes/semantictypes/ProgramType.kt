/*
 * Wraps a program type code as an Int with no range check. It keeps a transient UInt8 copy for raw
 * use and can also be built from a UInt8.
 */
package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.UInt8
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ProgramType(val value: Int) {
    @Transient
    internal val rawValue = UInt8(value)

    constructor(value: UInt8) : this(value = value.rawValue.toInt())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as ProgramType
        return value == other.value
    }

    /**
     * The hash is the value itself, which matches equals comparing value alone.
     */
    override fun hashCode(): Int = value
}
