/*
 * Wraps a millisecond count as an Int and derives its 16-bit raw form at construction; equality
 * and hashing use only value.
 */
package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class Milliseconds constructor(public val value: Int) {
    @Transient
    internal val rawValue: UInt16 = UInt16(this.value)

    /**
     * Builds from the raw 16-bit form by reading its rawValue back as an Int.
     */
    internal constructor(value: UInt16) : this(value.rawValue.toInt()) {
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other != null && this::class == other::class) {
            other as Milliseconds
            return value == other.value
        }
        return false
    }

    override fun hashCode(): Int {
        return value
    }
}
