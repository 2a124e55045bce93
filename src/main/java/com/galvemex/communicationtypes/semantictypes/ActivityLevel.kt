/*
 * Holds a hearing-instrument activity level as a Double bounded by a shared Q0_7 converter's
 * limits, deriving an 8-bit raw form from it; the raw constructor converts first and then passes
 * through the same range check.
 */
package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.semantictypes.qformat.Q0_7FormatDescriptor
import com.galvemex.communicationtypes.semantictypes.qformat.QFormatConverter
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Activity level of the hearing instrument.
 *
 * Invariant:
 * - internal value: [Q_MIN...Q_MAX]
 * - interface value: [V_MIN...V_MAX]
 */
@Serializable
data class ActivityLevel(val value: Double) {

    companion object {
        internal val converter = QFormatConverter(Q0_7FormatDescriptor())

        val max = converter.maxLimitSaturated
        val min = converter.minLimit
    }

    init {
        // Checked before rawValue is computed, since property initializers run in declaration
        // order; out-of-range input throws IllegalArgumentException.
        require(value in min..max) {
            "Failed to init the type with value ($value), reason: rawValue overflew/underflew allowable limit of ($min, $max)"
        }
    }

    @Transient
    internal val rawValue: SInt8 = SInt8(converter.doubleToQ(value))

    /**
     * Internal constructor creating the value from its raw representation.
     */
    internal constructor(rawValue: SInt8) : this(converter.qToDouble(rawValue.get()))

    /**
     * Compares only value, so rawValue plays no part in equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as ActivityLevel
        return value == other.value
    }

    /**
     * Matches equals by hashing the same Double.
     */
    override fun hashCode(): Int = value.hashCode()
}
