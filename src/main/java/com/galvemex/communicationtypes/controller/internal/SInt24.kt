/*
 * Wraps a number as a three-byte value bounded by -0x800000..0x7FFFFF, returned as an Int, and
 * reads values back from a StreamSerializableStream in its byte order.
 */
package com.galvemex.communicationtypes.controller.internal

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
class SInt24(@Contextual private val value: Number) : FixedWidthType(value, SIZE_BYTES, MIN_VALUE, MAX_VALUE) {

    fun get(): Int = rawValue.toInt()

    companion object {
        const val SIZE_BYTES = 3
        // 0x7FFFFF is 8388607, the largest value that 24 bits hold with one bit kept for the sign.
        const val MAX_VALUE = 0x7FFFFF
        const val MIN_VALUE = -0x800000

        @ExperimentalUnsignedTypes
        fun deserializeFrom(stream: StreamSerializableStream): SInt24 {
            val bytes = stream.getBytes(SIZE_BYTES)
            return SInt24(bytes.toNumber(stream.byteOrder, true))
        }

        @ExperimentalUnsignedTypes
        inline fun deserializeArrayFrom(stream: StreamSerializableStream, count: Int): Array<SInt24> {
            val list = ArrayList<SInt24>()
            // Reads count values back to back at three bytes each, so a count of 4 consumes 12
            // bytes.
            for (i in 0 until count) {
                list.add(i, deserializeFrom(stream))
            }
            return list.toTypedArray()
        }
    }
}
