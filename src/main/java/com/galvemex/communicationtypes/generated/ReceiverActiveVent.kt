/*
 * Converts a one-field boolean record between its kotlinx-serializable form and a byte array,
 * using the given byte order, which defaults to little-endian. Writing goes through a Bool8
 * wrapper built when the record is constructed. Reading decodes a Bool8 from a stream over the
 * bytes and rebuilds the record from it. Arrays are decoded as consecutive fixed-size records.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ReceiverActiveVent(
                @SerialName("available") val available: Boolean
) : StructureType {

    companion object {

        /**
         * Width of one encoded record; deserializeArrayFrom slices the input by this many bytes
         * per element.
         */
        const val SERIALIZED_BYTE_COUNT: Int = 1

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): ReceiverActiveVent {
            
            val stream = StreamSerializableStream(bytes, byteOrder)
            val available_ = Bool8.deserializeFrom(stream).get()
            return ReceiverActiveVent(available_)
            }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<ReceiverActiveVent> {
            val deserializedMessages: MutableList<ReceiverActiveVent> = ArrayList()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // A count of zero or less returns an empty array; for count 3 the loop takes three
            // one-byte slices in turn.
            if (count > 0) {
                for(i in 0..count-1) {
                    deserializedMessages.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
                }
            }
            return deserializedMessages.toTypedArray()
        }
    }

    /**
     * Kept out of kotlinx serialization, which stores only available; built once so serialize can
     * reuse it.
     */
    @Transient
    private val _available = Bool8(available)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_available)
        return stream.getBytes()
    }

    // Equal only for the exact same runtime class; the serialized helper field is not compared.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as ReceiverActiveVent
        return available == other.available
    }

    override fun hashCode(): Int {
        // Hashes only available, matching equals.
        return available.hashCode()
    }
}
