/*
 * Holds a correction as a double that is checked against the limits of a shared fixed-point
 * converter, and derives its signed 16-bit raw form at construction. A raw value goes through the
 * internal constructor, is converted to a double, and then passes the same range check.
 * Serialization carries only the double, and rawValue is rebuilt from it.
 */
package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.SInt16
import com.galvemex.communicationtypes.semantictypes.qformat.Q5_10FormatDescriptor
import com.galvemex.communicationtypes.semantictypes.qformat.QFormatConverter
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class DataLoggingCorrection(public val value: Double) {

    internal constructor(rawValue: SInt16) : this(DataLoggingCorrection.converter.qToDouble(rawValue.get()))

    init {
        // Both constructors end here, so a value outside min..max throws IllegalArgumentException,
        // including a converted raw value. Both bounds are inclusive.
        require(DataLoggingCorrection.min <= value && value <= DataLoggingCorrection.max) { "Failed to init the type with value ($value), reason: rawValue overflew/underflew allowable limit of (${DataLoggingCorrection.min}, ${DataLoggingCorrection.max})" }
    }

    @Transient
    internal val rawValue = SInt16(DataLoggingCorrection.converter.doubleToQ(value))

    // Compares the raw double values with IEEE equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as DataLoggingCorrection
        return value == other.value
    }

    /**
     * Hashes the same field that equals compares, so equal instances hash alike.
     */
    override fun hashCode(): Int = value.hashCode()

    public companion object {
        internal val converter = QFormatConverter(Q5_10FormatDescriptor())

        public val max: Double = converter.maxLimitSaturated
        public val min: Double = converter.minLimit
    }
}
