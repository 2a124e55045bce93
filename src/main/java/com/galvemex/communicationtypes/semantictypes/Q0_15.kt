/*
 * Holds a signed fraction as a Double, bounded by limits taken from a shared Q0.15 converter. The
 * same converter derives the 16-bit signed raw form. A raw SInt16 is turned back into a Double and
 * then goes through the same bounds check, and only value is serialized.
 */
package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.SInt16
import com.galvemex.communicationtypes.semantictypes.qformat.Q0_15FormatDescriptor
import com.galvemex.communicationtypes.semantictypes.qformat.QFormatConverter
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Standard Q0_15Format type used for represent signed fractional numbers.
 * The rawValue is represented by the signed 16 Bit
 */
@Serializable
data class Q0_15(val value: Double) {
    init {
        // The companion is initialized before any instance, so min and max already hold the
        // converter's limits here.
        require(min <= value && value <= max) {
            "Failed to init the type with value ($value), reason: rawValue overflew/underflew allowable limit of ($min, $max)"
        }
    }

    /**
     * This runs after the bounds check, so doubleToQ only receives in-range values.
     */
    @Transient
    internal val rawValue: SInt16 = SInt16(converter.doubleToQ(value))

    constructor(rawValue: SInt16) : this(converter.qToDouble(rawValue.get()))

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as Q0_15
        return value == other.value
    }

    /**
     * Uses Double's hash so that it stays consistent with equals on value.
     */
    override fun hashCode(): Int = value.hashCode()

    companion object {
        internal val converter = QFormatConverter(Q0_15FormatDescriptor())
        // The upper limit uses the converter's saturated maximum, while the lower limit uses its
        // plain minimum.
        val max: Double = converter.maxLimitSaturated
        val min: Double = converter.minLimit
    }
}
