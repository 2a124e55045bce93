/*
 * Wraps an adjustment value as a Double whose allowed range and 24-bit raw form both come from one
 * shared UQ16.8 converter. Both constructors end at the same range check in init. After that check
 * passes, rawValue is encoded from value.
 */
package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.UInt24
import com.galvemex.communicationtypes.semantictypes.qformat.QFormatConverter
import com.galvemex.communicationtypes.semantictypes.qformat.UQ16_8FormatDescriptor
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class DataLoggingAdjustment(
    public val value: Double,
) {
    /**
     * Decodes the raw bits to a Double first, so raw input outside min..max is rejected by init
     * like any other value.
     */
    internal constructor(
        rawValue: UInt24,
    ) : this(
        value = converter.qToDouble(rawValue.get()),
    )

    init {
        if (value !in min..max) {
            throw IllegalArgumentException("Failed to init the type with value ($value), reason: rawValue overflew/underflew allowable limit of ($min, $max)")
        }
    }

    /**
     * Derived from value rather than stored, so it is rebuilt after deserialization.
     */
    @Transient
    internal val rawValue: UInt24 = UInt24(converter.doubleToQ(value))

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as DataLoggingAdjustment

        return value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    public companion object {
        @Transient
        internal val converter: QFormatConverter = QFormatConverter(
            qFormatDescriptor = UQ16_8FormatDescriptor(),
        )

        /**
         * Uses the converter's saturated maximum as the upper bound that init enforces.
         */
        @Transient
        public val max: Double = converter.maxLimitSaturated

        @Transient
        public val min: Double = converter.minLimit
    }
}
