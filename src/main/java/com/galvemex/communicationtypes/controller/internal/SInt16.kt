/*
 * Wraps a number as a two-byte value bounded by the Short range, returned through get as a Short.
 * The companion reads single values or runs of them from a StreamSerializableStream in that
 * stream's byte order.
 */
package com.galvemex.communicationtypes.controller.internal

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
class SInt16(@Contextual private val value: Number) : FixedWidthType(value, SIZE_BYTES, MIN_VALUE, MAX_VALUE) {

    fun get(): Short = rawValue.toShort()

    companion object {
        const val SIZE_BYTES = 2
        const val MAX_VALUE = Short.MAX_VALUE.toInt()
        const val MIN_VALUE = Short.MIN_VALUE.toInt()

        @ExperimentalUnsignedTypes
        fun deserializeFrom(stream: StreamSerializableStream): SInt16 {
            // Consumes exactly SIZE_BYTES, so successive calls read consecutive values.
            val bytes = stream.getBytes(SIZE_BYTES)
            return SInt16(bytes.toNumber(stream.byteOrder, true))
        }

        @ExperimentalUnsignedTypes
        inline fun deserializeArrayFrom(stream: StreamSerializableStream, count: Int): Array<SInt16> {
            val list = ArrayList<SInt16>()
            // Each pass reads the next two bytes; a count of zero yields an empty array.
            for (i in 0 until count) {
                list.add(i, deserializeFrom(stream))
            }
            return list.toTypedArray()
        }
    }
}
