/*
 * Holds exactly 60 ints and, for internal use, the same numbers as UInt16 words in rawValue; the
 * internal constructor builds it back from such words. Equality and hashing go by array contents,
 * because a data class alone would compare the array references.
 */
package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The input gain deltas as their 60 raw 16-bit words.
 */
@Serializable
data class InputGainDeltaArray20(val values: Array<Int>) {
    init {
        // A 59- or 61-element array throws IllegalArgumentException.
        require(values.size == requiredValueCount) {
            "Invalid Values Size (${values.size}), reason: Value Sizes total not the same as $requiredValueCount count"
        }
    }

    @Transient
    internal val rawValue: Array<UInt16> = values.map { UInt16(it) }.toTypedArray()

    internal constructor(rawValue: Array<UInt16>) : this(rawValue.map { it.get() }.toTypedArray())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as InputGainDeltaArray20
        return values.contentEquals(other.values)
    }

    override fun hashCode(): Int = values.contentHashCode()

    companion object {
        const val requiredValueCount: Int = 60
    }
}
