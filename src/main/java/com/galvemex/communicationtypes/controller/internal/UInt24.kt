package com.galvemex.communicationtypes.controller.internal

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Represents an unsigned integer with a size of 3 bytes.
 *
 * @property value The value of this [UInt24].
 */
@Serializable
internal class UInt24(@Contextual private val value: Number) : FixedWidthType(value, SIZE_BYTES, MIN_VALUE, MAX_VALUE) {

    /**
     * Returns the value of this object as integer.
     */
    fun get(): Int = rawValue.toInt()

    /**
     * Static helper for serialization and deserialization.
     */
    internal companion object {
        // Number of bytes read per element by deserializeFrom, so deserializeArrayFrom consumes
        // count * 3 bytes; 4 elements take 12 bytes.
        const val SIZE_BYTES = 3
        // Largest value that fits in 3 bytes, 2^24 - 1. It is below Int.MAX_VALUE, so get() can
        // return Int through toInt().
        const val MAX_VALUE = 16777215
        const val MIN_VALUE = 0

        /**
         * Deserializes a [UInt24] from a stream serializable object.
         *
         * @param stream The stream serializable object.
         * @return The [UInt24].
         */
        fun deserializeFrom(stream: StreamSerializableStream): UInt24 =
                UInt24(stream.getBytes(SIZE_BYTES).toNumber(stream.byteOrder))

        /**
         * Deserializes an array of [UInt24] from a stream serializable object.
         *
         * @param stream The stream serializable object.
         * @param count The number of elements in the array.
         * @return The array of [UInt24].
         */
        fun deserializeArrayFrom(stream: StreamSerializableStream, count: Int) =
                MutableList(count) { deserializeFrom(stream) }.toTypedArray()
    }
}
