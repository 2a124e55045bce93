/*
 * Follows the same pattern as Enum16 but four bytes wide, wrapping an unsigned 32-bit enumeration
 * value. It reads one value or a counted run from a StreamSerializableStream in the stream's byte
 * order.
 */
package com.galvemex.communicationtypes.controller.internal

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
internal class Enum32(
    @Contextual private val value: Number,
) : FixedWidthType(
    value,
    SIZE_BYTES,
    MIN_VALUE,
    MAX_VALUE,
) {

    companion object {
        const val MIN_VALUE: Int = 0x00000000
        /**
         * 0xFFFFFFFF exceeds Int.MAX_VALUE, so this bound must be a Long.
         */
        const val MAX_VALUE: Long = 0xFFFFFFFF
        const val SIZE_BYTES: Int = 4

        fun deserializeFrom(stream: StreamSerializableStream): Enum32 {
            val bytes = stream.getBytes(SIZE_BYTES)
            return Enum32(bytes.toNumber(stream.byteOrder))
        }

        fun deserializeArrayFrom(stream: StreamSerializableStream, count: Int): Array<Enum32> {
            val list = ArrayList<Enum32>()
            // Each pass consumes four bytes, so a count of 2 reads 8 bytes.
            for (i in 0 until count) {
                list.add(i, deserializeFrom(stream))
            }
            return list.toTypedArray()
        }
    }

    fun get(): Long = rawValue.toLong()
}
