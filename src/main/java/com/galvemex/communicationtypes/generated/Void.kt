/*
 * Models an empty structure that serializes to zero bytes and deserializes from any input without
 * reading it.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable

@Serializable
class Void : StructureType {

    companion object {

        const val SERIALIZED_BYTE_COUNT = 0

        /**
         * The stream is built and then dropped unread, so any byte array, including an empty one,
         * yields a fresh Void.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN) =
            StreamSerializableStream(bytes, byteOrder).let { Void() }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<Void> {
                val value = mutableListOf<Void>()
                val stream = StreamSerializableStream(bytes, byteOrder)
                for (i in 0 until count)
                {
                   // Each pass asks the stream for SERIALIZED_BYTE_COUNT bytes, which is zero, so
                   // count alone sets the result's length.
                   value.add(Void.deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
                }
                return value.toTypedArray()
        }
    }

    override fun serialize(byteOrder: ByteOrder) =
        StreamSerializableStream(byteOrder = byteOrder)
            .apply {

            }
        .getBytes()

    /**
     * Equality and hashCode depend only on the class, so every Void equals every other Void and
     * all share one hash.
     */
    override fun equals(other: Any?) = if (this === other) true else
        other?.let { this::class == it::class } ?: false

    override fun hashCode() = this::class.hashCode()

}
