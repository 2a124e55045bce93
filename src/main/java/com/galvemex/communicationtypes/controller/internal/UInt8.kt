/*
 * Holds an unsigned one-byte value, 0 to 255, handing width and bounds to FixedWidthType, and
 * reads single values or consecutive runs from a StreamSerializableStream.
 */
package com.galvemex.communicationtypes.controller.internal

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
class UInt8(@Contextual private val value: Number) : FixedWidthType(value, SIZE_BYTES, MIN_VALUE, MAX_VALUE) {
    fun get(): Short {
        // Returned as Short because values above 127 overflow a signed Byte.
        return rawValue.toShort()
    }

    companion object {
        const val MAX_VALUE = 255
        const val MIN_VALUE = 0
        const val SIZE_BYTES = 1

        fun deserializeFrom(stream: StreamSerializableStream): UInt8 {
            val bytes = stream.getBytes(SIZE_BYTES)
            return UInt8(bytes.toNumber(stream.byteOrder))
        }

        fun deserializeArrayFrom(stream: StreamSerializableStream, count: Int): Array<UInt8> {
            // Consumes one byte per element in order; a count of zero or less gives an empty
            // array.
            return (0 until count)
                .map { deserializeFrom(stream) }
                .toTypedArray()
        }
    }
}
