package com.galvemex.communicationtypes.semantictypes.qformat

import kotlin.math.pow

/**
 * Converts between a double and its raw fixed-point value in the given Q format.
 */
class QFormatConverter(private val qFormatDescriptor: QFormatDescriptor) {

    /** Value of one step of the raw value, 2^-n. */
    val resolution: Double = 2.0.pow(-qFormatDescriptor.fractionBits)

    /** Lowest value: -2^m when signed, else 0. */
    val minLimit: Double = if (qFormatDescriptor.isSigned) -(2.0.pow(qFormatDescriptor.integerBits)) else 0.0

    /** Nominal upper bound 2^m; the format itself stops one step below it. */
    val maxLimit: Double = 2.0.pow(qFormatDescriptor.integerBits)

    /** Highest value the format can hold, 2^m - 2^-n. */
    val maxLimitSaturated: Double = maxLimit - resolution

    /** Raw value of [value], rounded to the nearest step (halves away from zero). */
    fun doubleToQ(value: Double): Long {
        val scaled = value / resolution
        return if (scaled < 0) -Math.round(-scaled) else Math.round(scaled)
    }

    /**
     * Value of the raw [q]. A signed raw value narrower than its Number type (e.g. a 12-bit half of a
     * packed word) is read as two's complement of the format's width.
     */
    fun qToDouble(q: Number): Double {
        var raw = q.toLong()
        if (qFormatDescriptor.isSigned && qFormatDescriptor.bitCount < Long.SIZE_BITS) {
            val shift = Long.SIZE_BITS - qFormatDescriptor.bitCount
            raw = (raw shl shift) shr shift
        }
        return raw * resolution
    }
}
