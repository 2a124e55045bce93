/*
 * Holds a Unix timestamp in seconds, with a transient UInt32 rawValue, and converts to and from
 * java.util.Date, which counts milliseconds.
 */
package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.UInt32
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import java.util.Date

/**
 * Representation of a Unix timestamp.
 */
@Serializable
data class UnixTime(val value: Long) {
    @Transient
    internal val rawValue: UInt32 = UInt32(value)

    internal val date: Date get() {
        return Date(value * SECONDS_TO_MILLISECONDS_FACTOR)
    }

    internal constructor(value: UInt32) :
        this(value = value.get())

    /**
     * Integer division drops leftover milliseconds, so a time of 1500 gives value 1.
     */
    internal constructor(value: Date) :
        this(value = value.time / SECONDS_TO_MILLISECONDS_FACTOR)

    companion object {
        internal const val SECONDS_TO_MILLISECONDS_FACTOR = 1000
    }
}
