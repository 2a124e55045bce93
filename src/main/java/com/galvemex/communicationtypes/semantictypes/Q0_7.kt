package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.semantictypes.qformat.Q0_7FormatDescriptor
import com.galvemex.communicationtypes.semantictypes.qformat.QFormatConverter

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class Q0_7 (
    val value: Double,
) {

    init {
        if (value !in min..max) {
            throw IllegalArgumentException("Failed to init the type with value ($value), reason: rawValue overflew/underflew allowable limit of ($min, $max)")
        }
    }

    /**
     * Excluded from serialization, it is assigned once from the converted value. The range check
     * above runs first and keeps the converted value within the converter's limits before it is
     * wrapped in SInt8.
     */
    @Transient
    internal val rawValue:SInt8 = SInt8(converter.doubleToQ(value))

    /**
     * The raw byte is decoded, then goes through the primary constructor, so the same range check
     * applies.
     */
    constructor(rawValue: SInt8):this(
        value = converter.qToDouble(rawValue.get())
    )

    // Equality compares the runtime class and the plain double value only.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as Q0_7
        return value == other.value
    }

    override fun hashCode(): Int = value.hashCode()

    companion object {
        internal val converter = QFormatConverter(
            Q0_7FormatDescriptor()
        )

        val max = converter.maxLimitSaturated
        val min = converter.minLimit
    }
}
