/*
 * Holds a double in the Q0_47 fixed-point format and its six-byte big-endian raw form. Both
 * constructors go through the primary one: init checks the range, then builds rawValue from the
 * converter's integer. Equality and hashing use only value.
 */
package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.controller.internal.toBytes
import com.galvemex.communicationtypes.semantictypes.qformat.Q0_47FormatDescriptor
import com.galvemex.communicationtypes.semantictypes.qformat.QFormatConverter

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class Q0_47 (
    val value:Double,
) {
    @Transient
    internal var rawValue:Array<UInt8> = arrayOf()
    init {
        // The range is inclusive at both ends, so min and max themselves are accepted.
        if (value !in min .. max) {
            throw IllegalArgumentException("Failed to init the type with value ($value), reason: rawValue overflew/underflew allowable limit of ($min, $max)")
        }
        // The Q integer becomes byteCount big-endian bytes, which are read back as the same number
        // of UInt8 values.
        rawValue = UInt8.deserializeArrayFrom(StreamSerializableStream(converter.doubleToQ(value).toBytes(byteCount, ByteOrder.BIG_ENDIAN)), byteCount)
    }

    /**
     * getLong reads only the first six bytes. The passed array is not kept, because init rebuilds
     * rawValue from the decoded value.
     */
    constructor(rawValue:Array<UInt8>):this(
        value = converter.qToDouble(rawValue.getLong())
    )

    // Equality compares the runtime class and the plain double value only.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as Q0_47
        return value == other.value
    }

    override fun hashCode(): Int = value.hashCode()

    companion object {
        internal val converter = QFormatConverter(
            Q0_47FormatDescriptor()
        )
        // This must match the six-byte slice in getLong.
        const val byteCount = 6
        val max = converter.maxLimitSaturated
        val min = converter.minLimit
    }
}
