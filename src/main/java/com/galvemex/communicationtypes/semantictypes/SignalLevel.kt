/*
 * Checks that a signal level lies within 0..255 and converts it to and from an 8-bit raw form.
 */
package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.UInt8
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class SignalLevel(val value: Double) {
    init {
        // This check runs before rawValue is initialized, so an out-of-range value throws before
        // any conversion happens.
        require(value in min..max) {
            "Failed to init the type with value ($value), reason: rawValue overflew/underflew allowable limit of ($min, $max)"
        }
    }

    /**
     * toInt truncates the fraction, so 12.7 is stored as 12.
     */
    @Transient
    internal val rawValue = UInt8(value.toInt())

    internal constructor(rawValue: UInt8) : this(rawValue.get().toDouble())

    companion object {
        const val max = 255.0
        const val min = 0.0
    }
}
