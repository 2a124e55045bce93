/*
 * Wraps an unsigned 16-bit enumeration value as a FixedWidthType with a two-byte width and bounds
 * 0..65535. It reads one value, or a counted run of values, from a StreamSerializableStream using
 * the stream's own byte order.
 */
package com.galvemex.communicationtypes.controller.internal

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
internal class Enum16(
    @Contextual private val value: Number,
) : FixedWidthType(
    value,
    SIZE_BYTES,
    MIN_VALUE,
    MAX_VALUE,
) {

    companion object {
        const val MIN_VALUE: Int = 0x0000
        const val MAX_VALUE: Int = 0xFFFF
        const val SIZE_BYTES: Int = 2

        fun deserializeFrom(stream: StreamSerializableStream): Enum16 {
            val bytes = stream.getBytes(SIZE_BYTES)
            return Enum16(bytes.toNumber(stream.byteOrder))
        }

        fun deserializeArrayFrom(stream: StreamSerializableStream, count: Int): Array<Enum16> {
            val list = ArrayList<Enum16>()
            // Each pass consumes SIZE_BYTES in sequence, so a count of 3 reads 6 bytes. A count of
            // zero or less yields an empty array.
            for (i in 0 until count) {
                list.add(i, deserializeFrom(stream))
            }
            return list.toTypedArray()
        }
    }

    fun get(): Int = rawValue.toInt()
}
