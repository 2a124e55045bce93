package com.galvemex.communicationtypes.controller.internal

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Represents an unsigned integer with a size of 4 bytes.
 *
 * @property value The value of this [UInt32].
 */
@Serializable
internal class UInt32(@Contextual private val value: Number) : FixedWidthType(value, SIZE_BYTES, MIN_VALUE, MAX_VALUE) {

    /**
     * Returns the value of this object as long.
     */
    fun get(): Long = rawValue.toLong()

    /**
     * Static helper for serialization and deserialization.
     */
    internal companion object {
        // Number of bytes read per element by deserializeFrom; deserializeArrayFrom with count 5
        // consumes 20 bytes.
        const val SIZE_BYTES = 4
        // Largest value in 4 bytes is 2^32 - 1, which exceeds Int.MAX_VALUE (2147483647). That is
        // why both bounds are Long and get() returns Long rather than Int.
        const val MAX_VALUE = 4294967295L
        const val MIN_VALUE = 0L

        /**
         * Deserializes a [UInt32] from a stream serializable object.
         *
         * @param stream The stream serializable object.
         * @return The [UInt32].
         */
        fun deserializeFrom(stream: StreamSerializableStream): UInt32 =
                UInt32(stream.getBytes(SIZE_BYTES).toNumber(stream.byteOrder))

        /**
         * Deserializes an array of [UInt32] from a stream serializable object.
         *
         * @param stream The stream serializable object.
         * @param count The number of elements in the array.
         * @return The array of [UInt32].
         */
        fun deserializeArrayFrom(stream: StreamSerializableStream, count: Int) =
                MutableList(count) { deserializeFrom(stream) }.toTypedArray()
    }
}
