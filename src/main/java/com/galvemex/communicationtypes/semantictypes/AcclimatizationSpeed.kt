/*
 * Holds an acclimatization speed as a Double checked against the limits of a shared Q0_15
 * converter, with a 16-bit raw form derived from it; both constructors end in the same check, and
 * equality compares only the Double.
 */
package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.SInt16
import com.galvemex.communicationtypes.semantictypes.qformat.Q0_15FormatDescriptor
import com.galvemex.communicationtypes.semantictypes.qformat.QFormatConverter
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Specifies the speed of acclimatization.
 *
 * Invariant:
 * - internal value: [Q_MIN...Q_MAX]
 * - interface value: [V_MIN...V_MAX]
 */
@Serializable
data class AcclimatizationSpeed(val value: Double) {

    companion object {
        internal val converter = QFormatConverter(Q0_15FormatDescriptor())

        val max = converter.maxLimitSaturated
        val min = converter.minLimit
    }

    init {
        // Runs before the rawValue initializer below, so doubleToQ is only reached with in-range
        // values; anything outside min..max throws IllegalArgumentException.
        require(value in min..max) {
            "Failed to init the type with value ($value), reason: rawValue overflew/underflew allowable limit of ($min, $max)"
        }
    }

    /**
     * Not serialized; always derived from value by doubleToQ, including for instances built from
     * raw bits.
     */
    @Transient
    internal val rawValue: SInt16 = SInt16(converter.doubleToQ(value))

    /**
     * Internal constructor creating the value from its raw representation.
     */
    internal constructor(rawValue: SInt16) : this(converter.qToDouble(rawValue.get()))

    override fun hashCode(): Int = value.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as AcclimatizationSpeed
        return value == other.value
    }
}
