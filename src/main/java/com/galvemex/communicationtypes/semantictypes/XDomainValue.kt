/*
 * Wraps a Double restricted to the converter's min..max range and keeps its SInt16 encoding in
 * rawValue. The encoding comes from a shared QFormatConverter built on Q0_15FormatDescriptor, and
 * the SInt16 constructor decodes back through that same converter.
 */
package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.SInt16
import com.galvemex.communicationtypes.semantictypes.qformat.Q0_15FormatDescriptor
import com.galvemex.communicationtypes.semantictypes.qformat.QFormatConverter
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class XDomainValue(val value: Double) {

    /**
     * This block runs before the rawValue initializer below, so conversion only happens for values
     * already in range.
     */
    init {
        if (value !in min..max) {
            throw IllegalArgumentException("Failed to init the type with value ($value), reason: rawValue overflew/underflew allowable limit of ($min, $max)")
        }
    }

    @Transient
    internal val rawValue = SInt16(converter.doubleToQ(value))

    /**
     * Decoded values still go through the range check in init.
     */
    constructor(rawValue: SInt16) : this(converter.qToDouble(rawValue.get()))

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as XDomainValue

        // Only value is compared, because rawValue follows from it.
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    companion object {
        @Transient
        internal val converter = QFormatConverter(Q0_15FormatDescriptor())

        @Transient
        val max = converter.maxLimitSaturated

        @Transient
        val min = converter.minLimit
    }
}
