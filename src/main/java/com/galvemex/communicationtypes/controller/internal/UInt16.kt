/*
 * Wraps a two-byte unsigned integer in FixedWidthType, bounded 0 to 65535, and reads single values
 * or counted arrays from a StreamSerializableStream in that stream's byte order.
 */
package com.galvemex.communicationtypes.controller.internal

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
internal class UInt16(@Contextual private val value: Number) :
    FixedWidthType(value, SIZE_BYTES, MIN_VALUE, MAX_VALUE) {

    fun get(): Int {
        // Int holds every value up to MAX_VALUE 65535, which Short would not.
        return rawValue.toInt()
    }

    companion object {
        const val SIZE_BYTES = 2
        const val MIN_VALUE = 0
        const val MAX_VALUE = 65535

        fun deserializeFrom(stream: StreamSerializableStream): UInt16 {
            // Decodes SIZE_BYTES bytes in stream.byteOrder; for example bytes 0x01 0x02 give 258
            // big-endian or 513 little-endian.
            return UInt16(stream.getBytes(SIZE_BYTES).toNumber(stream.byteOrder))
        }

        fun deserializeArrayFrom(stream: StreamSerializableStream, count: Int): Array<UInt16> {
            val typeArray = mutableListOf<UInt16>()

            // A zero or negative count returns an empty array without reading the stream.
            if (count > 0) {
                // Elements are read in sequence, so array order follows stream order.
                for (n in 0 until count) {
                    typeArray.add(deserializeFrom(stream))
                }
            }

            return typeArray.toTypedArray()
        }
    }
}
