/*
 * Holds a one-byte unsigned value whose range of 0..255 is checked by the FixedWidthType
 * constructor; deserializeFrom reads it from a stream, and the base class writes it back.
 */
package com.galvemex.communicationtypes.controller.internal

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

// Start Default Enums
// Type definition helpers, should not be an exposed API from the Module
@Serializable
internal class Enum8(@Contextual private val value: Number) :
    FixedWidthType(value, SIZE_BYTES, MIN_VALUE, MAX_VALUE) {

    /**
     * This returns Short rather than Byte, so 0xFF reads back as 255 instead of -1.
     */
    fun get(): Short = rawValue.toShort()

    companion object {
        const val SIZE_BYTES = 1
        const val MIN_VALUE = 0x00
        const val MAX_VALUE = 0xFF

        fun deserializeFrom(stream: StreamSerializableStream) =
            Enum8(stream.getBytes(SIZE_BYTES).toNumber(stream.byteOrder))

        // Reads count values one after another from the stream; a count of 0 gives an empty array.
        fun deserializeArrayFrom(stream: StreamSerializableStream, count: Int) =
            (0 until count).map { deserializeFrom(stream) }.toTypedArray()
    }
}
