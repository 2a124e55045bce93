/*
 * Holds a duration in seconds and derives its internal 16-bit raw form from that value.
 */
package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/** A type representing a duration in seconds. */
@Serializable
data class Seconds(
    val value: Int
) {
    /**
     * This field is not serialized. It is recomputed from value on every construction, including
     * deserialization.
     */
    @Transient
    internal val rawValue = UInt16(value)

    internal constructor(rawValue: UInt16) : this(rawValue.get())
}
