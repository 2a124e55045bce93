/*
 * Holds a strength delta as a Double limited to the Q0.7 range and converts it to and from a
 * signed 8-bit Q value using one shared converter.
 */
package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.semantictypes.qformat.Q0_7FormatDescriptor
import com.galvemex.communicationtypes.semantictypes.qformat.QFormatConverter
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/** A type representing a strength delta, stored in Q0.7 format. */
@Serializable
data class StrengthDelta(val value: Double) {

    init {
        // This check runs before rawValue is initialized, so doubleToQ only receives values within
        // min..max.
        require(value in min..max) {
            "Failed to init the type with value ($value), reason: rawValue overflew/underflew allowable limit of ($min, $max)"
        }
    }

    @Transient
    internal val rawValue = SInt8(converter.doubleToQ(value))

    /**
     * Decoded raw values also pass through the range check in init.
     */
    internal constructor(rawValue: SInt8) : this(converter.qToDouble(rawValue.get()))

    companion object {
        internal val converter = QFormatConverter(Q0_7FormatDescriptor())
        val max = converter.maxLimitSaturated
        val min = converter.minLimit
    }
}
