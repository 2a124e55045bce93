/*
 * Holds a signed Q0.15 fraction from -1.0 up to 1 - 2^-15, together with its raw SInt16 word; the
 * internal constructor turns a raw word back into the fraction.
 */
package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.SInt16
import com.galvemex.communicationtypes.semantictypes.qformat.Q0_15FormatDescriptor
import com.galvemex.communicationtypes.semantictypes.qformat.QFormatConverter
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Scaling of the input gain offset, a signed fraction in Q0.15.
 */
@Serializable
data class InputGainOffsetScaling(val value: Double) {

    companion object {
        internal val converter = QFormatConverter(Q0_15FormatDescriptor())

        val max = converter.maxLimitSaturated
        val min = converter.minLimit
    }

    init {
        // 1.0 itself is rejected, since max stops one step below it.
        require(value in min..max) {
            "Failed to init the type with value ($value), reason: rawValue overflew/underflew allowable limit of ($min, $max)"
        }
    }

    /**
     * doubleToQ divides by 2^-15 and rounds, so 0.5 becomes 16384.
     */
    @Transient
    internal val rawValue: SInt16 = SInt16(converter.doubleToQ(value))

    internal constructor(rawValue: SInt16) : this(converter.qToDouble(rawValue.get()))
}
