/*
 * Represents a fitting identifier as a structure whose only field is a 5-byte time stamp GUID, and
 * converts it to and from bytes through StreamSerializableStream. Deserializing reads
 * SERIALIZED_BYTE_COUNT UInt8 values into a TimeStampGuid. Serializing writes the GUID's raw
 * bytes, cached at construction, back out with the same count. Array deserialization cuts
 * consecutive 5-byte chunks from one stream and decodes each chunk on its own.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializable
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.TimeStampGuid
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Identifies a fitting by its modification date, a 5 byte time stamp GUID.
 */
@Serializable
data class FittingId(val modificationDate: TimeStampGuid) : StructureType {
/**
 * Marked Transient so kotlinx.serialization skips it. It holds the raw UInt8 bytes of the GUID
 * that serialize writes out.
 */
@Transient
private val _modificationDate : Array<UInt8> = modificationDate.rawValue

    companion object {
        const val MODIFICATION_DATE_COUNT = 5
        const val SERIALIZED_BYTE_COUNT = 5

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): com.galvemex.communicationtypes.generated.FittingId {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return com.galvemex.communicationtypes.generated.FittingId(com.galvemex.communicationtypes.semantictypes.TimeStampGuid(UInt8.deserializeArrayFrom(stream, SERIALIZED_BYTE_COUNT)))
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<com.galvemex.communicationtypes.generated.FittingId> {
            val deserializedArray = mutableListOf<com.galvemex.communicationtypes.generated.FittingId>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            if (count > 0) {
                repeat(count) {
                    // Each iteration takes the next 5 bytes, so a count of 3 consumes bytes 0 to
                    // 14. A count of zero or less returns an empty array.
                    deserializedArray.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
                }
            }
            return deserializedArray.toTypedArray()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // The UInt8 array is cast to the StreamSerializable element type the stream expects, and
        // exactly SERIALIZED_BYTE_COUNT elements are written.
        stream.serializeArray(_modificationDate as Array<StreamSerializable>, SERIALIZED_BYTE_COUNT)
        return stream.bytes
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (this::class != other::class) return false

        other as FittingId

        // Only the GUID is compared, because the cached byte array is taken from it. For the same
        // reason, hashCode uses the GUID alone.
        if (modificationDate != other.modificationDate) return false

        return true
    }

    override fun hashCode(): Int {
        return modificationDate.hashCode()
    }

}
