/*
 * Holds an identifier of eleven integers and converts it to and from a 22-byte stream, each entry
 * written as a UInt16. serialize writes the converted copy in the caller's byte order.
 * deserializeFrom reads eleven UInt16 values back into a new instance. deserializeArrayFrom cuts a
 * buffer into 22-byte slices and decodes each one.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializable
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import com.galvemex.communicationtypes.controller.internal.get
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class IcsId(val icsIdArray: Array<Int>): StructureType {

    @Transient
    private val _icsIdArray = icsIdArray.map { UInt16(it) }.toTypedArray()

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        @Suppress("UNCHECKED_CAST")
        stream.serializeArray(_icsIdArray as Array<StreamSerializable>, ICS_ID_ARRAY_COUNT)
        return stream.bytes
    }

    // Arrays are compared by content, not by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as IcsId
        if (!icsIdArray.contentEquals(other.icsIdArray)) return false
        return true
    }

    override fun hashCode(): Int {
        // Content-based hash keeps equal instances with equal hashes, matching equals.
        return icsIdArray.contentHashCode()
    }

    companion object {
        const val ICS_ID_ARRAY_COUNT = 11
        const val SERIALIZED_BYTE_COUNT = 22
        /**
         * Little-endian is used unless the caller passes another order.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN) : IcsId {
            val stream = StreamSerializableStream(bytes, byteOrder)
            val icsIdArray: Array<UInt16> = UInt16.deserializeArrayFrom(stream, ICS_ID_ARRAY_COUNT)
            // get() turns the UInt16 array back into the Array<Int> the constructor takes.
            return IcsId(icsIdArray.get())
        }
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN) : Array<IcsId> {
            val result = mutableListOf<IcsId>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            for (i in 0 until count) {
                // Each pass takes the next SERIALIZED_BYTE_COUNT bytes, so count 3 consumes 66
                // bytes.
                val content = deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder)
                result.add(content)
            }
            return result.toTypedArray()
        }
    }
}
