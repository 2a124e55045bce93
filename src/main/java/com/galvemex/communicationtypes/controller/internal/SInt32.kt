/*
 * Wraps a signed 32-bit value for byte streams. It hands its four-byte size and the Int bounds to
 * FixedWidthType. Its companion rebuilds instances from the next bytes of a
 * StreamSerializableStream, decoded in that stream's byte order.
 */
package com.galvemex.communicationtypes.controller.internal

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
class SInt32(
    @Contextual private val value: Number,
) : FixedWidthType(value, SIZE_BYTES, MIN_VALUE, MAX_VALUE) {

    companion object {
        const val MIN_VALUE = Int.MIN_VALUE
        const val MAX_VALUE = Int.MAX_VALUE
        const val SIZE_BYTES = 4

        fun deserializeFrom(stream: StreamSerializableStream): SInt32 {
            val data = stream.getBytes(SIZE_BYTES)
            return SInt32(value = data.toNumber(order = stream.byteOrder, isSigned = true))
        }

        /**
         * Reads count values back to back, each taking four bytes. A count of zero or less gives
         * an empty array. If the stream runs short, getBytes throws partway through.
         */
        fun deserializeArrayFrom(stream: StreamSerializableStream, count: Int): Array<SInt32> {
            val result = mutableListOf<SInt32>()

            count.downTo(1).forEach {
                result.add(deserializeFrom(stream = stream))
            }

            return result.toTypedArray()
        }
    }

    fun get(): Int = rawValue.toInt()
}
