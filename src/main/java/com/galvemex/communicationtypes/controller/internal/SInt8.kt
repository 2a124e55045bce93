/*
 * Wraps a signed 8-bit value for byte streams. It passes a one-byte size and the Byte bounds to
 * FixedWidthType. Its companion decodes one byte at a time from a StreamSerializableStream.
 */
package com.galvemex.communicationtypes.controller.internal

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
class SInt8(
    @Contextual private val value: Number,
) : FixedWidthType(value, SIZE_BYTES, MIN_VALUE, MAX_VALUE) {

    companion object {
        /**
         * Byte bounds are widened to Int (-128 and 127), the same type SInt32 uses for its bounds.
         */
        const val MIN_VALUE = Byte.MIN_VALUE.toInt()
        const val MAX_VALUE = Byte.MAX_VALUE.toInt()
        const val SIZE_BYTES = 1

        fun deserializeFrom(stream: StreamSerializableStream): SInt8 {
            val data = stream.getBytes(SIZE_BYTES)
            return SInt8(value = data.toNumber(order = stream.byteOrder, isSigned = true))
        }

        /**
         * Each value takes one byte, so count values read count bytes. A count of zero or less
         * yields an empty array.
         */
        fun deserializeArrayFrom(stream: StreamSerializableStream, count: Int): Array<SInt8> {
            val result = mutableListOf<SInt8>()

            count.downTo(1).forEach {
                result.add(deserializeFrom(stream = stream))
            }

            return result.toTypedArray()
        }
    }

    /**
     * Narrows rawValue back to a Byte.
     */
    fun get(): Byte = rawValue.toByte()
}
