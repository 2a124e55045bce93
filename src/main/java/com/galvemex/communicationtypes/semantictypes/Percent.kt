/*
 * Wraps a percentage as an Int and keeps a UInt8 copy of it for raw use. The Int is checked only
 * against an upper bound of 100. Only value is serialized, and equality and hashing depend on
 * value alone.
 */
package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.UInt8
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class Percent(val value: Int) {
    init {
        require(value <= 100) {
            "Failed to init the type with value ($value), reason: Percent Value cannot be greater than 100"
        }
    }

    @Transient
    internal val rawValue = UInt8(value)

    constructor(value: UInt8) : this(value = value.rawValue.toInt())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as Percent
        return value == other.value
    }

    /**
     * The hash is the value itself. For example, Percent(42) hashes to 42.
     */
    override fun hashCode(): Int = value
}
