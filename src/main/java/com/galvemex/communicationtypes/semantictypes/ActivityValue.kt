/*
 * Holds a hearing-instrument activity value as a Double bounded by a shared Q0_7 converter, with
 * an 8-bit raw form derived from it, and adds a bulk conversion from raw arrays.
 */
package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.semantictypes.qformat.Q0_7FormatDescriptor
import com.galvemex.communicationtypes.semantictypes.qformat.QFormatConverter
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Activity value of the hearing instrument.
 *
 * Invariant:
 * - internal value: [Q_MIN...Q_MAX]
 * - interface value: [V_MIN...V_MAX]
 */
@Serializable
data class ActivityValue(val value: Double) {

    companion object {
        internal val converter = QFormatConverter(Q0_7FormatDescriptor())

        val max = converter.maxLimitSaturated
        val min = converter.minLimit
    }

    init {
        // A raw value whose converted Double falls outside min..max also fails here, via the
        // secondary constructor.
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

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as ActivityValue
        return value == other.value
    }

    override fun hashCode(): Int = value.hashCode()
}

/**
 * Decodes each raw element through the internal constructor in order; an empty array gives an
 * empty array, and one out-of-range element throws, so no partial result is returned.
 */
public fun Array<SInt8>.toActivityValueArray(): Array<ActivityValue> = map { ActivityValue(it) }.toTypedArray()
