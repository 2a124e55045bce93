/*
 * Encodes an object identifier as one 16-bit value of two bytes. The Int is wrapped in a UInt16 at
 * construction, and serialize writes that wrapper in the caller's byte order. The companion
 * reverses this: deserializeFrom reads one UInt16 into a new instance, and deserializeArrayFrom
 * splits a buffer into consecutive two-byte slices. Equality and hashing use only objectId.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class ObjectId(
    /**
     * the id of the object
     */
    public val objectId: Int
) : StructureType {

    /**
     * Left out of the kotlinx.serialization form; it is the binary representation built from
     * objectId when the instance is constructed.
     */
    @Transient
    private val _objectId: UInt16 = UInt16(objectId)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val bitStream = StreamSerializableStream(byteOrder = byteOrder)
        bitStream.serialize(_objectId)
        return bitStream.getBytes()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as ObjectId
        return objectId == other.objectId
    }

    override fun hashCode(): Int {
        return objectId.hashCode()
    }

    public companion object {
        /**
         * Two bytes for the single UInt16 field; deserializeArrayFrom uses it as the step between
         * elements.
         */
        public const val SERIALIZED_BYTE_COUNT: Int = 2 +
                0 



        public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): ObjectId {
            val bitStream = StreamSerializableStream(bytes, byteOrder)

            val objectId = UInt16.deserializeFrom(bitStream).get()

            return ObjectId(
                objectId
            )
        }

        /**
         * Deserialize a number of elements defined by `count` from the byte array.
         */
        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<ObjectId> {
            val list = mutableListOf<ObjectId>()
            val bitStream = StreamSerializableStream(bytes, byteOrder)
            // For count 3 this reads bytes 0–1, 2–3 and 4–5; a count of zero or less returns an
            // empty array.
            if (count > 0) for (i in 0 until count) {
                val elementBytes = bitStream.getBytes(SERIALIZED_BYTE_COUNT)
                list.add(deserializeFrom(elementBytes, byteOrder))
            }
            return list.toTypedArray()
        }
    }
}
