/*
 * Holds one signed 16-bit step correction and converts it to and from bytes. kotlinx serialization
 * and equality see the public averageStepCorrection. A transient SInt16 copy of its raw value is
 * what gets written to the byte stream. Decoding reads an SInt16 and wraps it back in
 * DataLoggingCorrection, and array decoding repeats that over consecutive two-byte chunks.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.SInt16
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.semantictypes.DataLoggingCorrection
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * This object contains steps taken correction
 */
@Serializable
data class UsageLoggingCorrection(
    val averageStepCorrection: DataLoggingCorrection
) : StructureType {

    /**
     * This copy is left out of kotlinx serialization and is set once at construction, so it always
     * matches averageStepCorrection's raw value.
     */
    @Transient
    private val _averageStepCorrection: SInt16 = averageStepCorrection.rawValue

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        // Only the one SInt16 field is written, in whatever byte order the caller passes.
        val serializer = StreamSerializableStream(byteOrder = byteOrder)
        serializer.serialize(_averageStepCorrection)
        return serializer.bytes
    }

    // Equality requires the exact same runtime class.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as UsageLoggingCorrection
        // Only averageStepCorrection is compared, since the transient copy is derived from it, and
        // hashCode uses the same value.
        if (averageStepCorrection != other.averageStepCorrection) return false
        return true
    }

    override fun hashCode(): Int {
        return averageStepCorrection.hashCode()
    }

    companion object {
        /** The number of bytes this object takes when serialized. */
        const val SERIALIZED_BYTE_COUNT = 2


        /** Create an object of type UsageLoggingCorrection by deserializing the provided byte array. */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): UsageLoggingCorrection {
            val deserializer = StreamSerializableStream(bytes, byteOrder)
            val _averageStepCorrection = SInt16.deserializeFrom(deserializer)
            return UsageLoggingCorrection(
                averageStepCorrection = DataLoggingCorrection(_averageStepCorrection)
            )
        }

        /** Create an array of objects of type UsageLoggingCorrection by deserializing the provided byte array. */
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<UsageLoggingCorrection> {
            val result = ArrayList<UsageLoggingCorrection>()
            val deserializer = StreamSerializableStream(bytes, byteOrder)
            // A count of zero or less skips the do-while and returns an empty array.
            if (count > 0) {
                do {
                    // Each pass takes the next two bytes from the shared stream, so a count of 3
                    // over six bytes decodes bytes 0-1, 2-3 and 4-5.
                    result.add(deserializeFrom(deserializer.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
                } while (result.size < count)
            }
            return result.toTypedArray()
        }
    }
}
