/*
 * Identifies a program instance by program type and instance number, and converts it to and from a
 * SERIALIZED_BYTE_COUNT-byte form. serialize writes the program type's raw value, then the
 * instance number, into a StreamSerializableStream. deserializeFrom reads them back in that order.
 * deserializeArrayFrom splits a buffer into fixed-size chunks and decodes each one.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.ProgramType
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Identifies the program type and the instance number of the instance of the program type.
 */
@Serializable
data class ProgramInstanceKey constructor(
    val programType: ProgramType,
    val instanceNr: Short
) :
    StructureType {

    /** StructureType interface */

    @Transient
    private val _programType = programType.rawValue
    @Transient
    private val _instanceNr = UInt8(instanceNr)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // The write order must match deserializeFrom, which reads program type first and instance
        // number second.
        stream.serialize(_programType)
        stream.serialize(_instanceNr)
        return stream.bytes
    }

    // Instances of different runtime classes are never equal
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as ProgramInstanceKey
        if (programType != other.programType) return false
        return instanceNr == other.instanceNr
    }

    /**
     * For example, a program type hash of 7 and instanceNr 3 give 7 * 31 + 3 = 220.
     */
    override fun hashCode(): Int = programType.hashCode() * 31 + instanceNr.hashCode()

    companion object {
        /** StructureType interface */
        const val SERIALIZED_BYTE_COUNT = 2

        fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): ProgramInstanceKey {
            val stream = StreamSerializableStream(bytes, byteOrder)
            val _programType = UInt8.deserializeFrom(stream)
            val programType = ProgramType(_programType)
            val _instanceNr = UInt8.deserializeFrom(stream)
            val instanceNr = _instanceNr.get()
            return ProgramInstanceKey(programType, instanceNr)
        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<ProgramInstanceKey> {
            val list = mutableListOf<ProgramInstanceKey>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Each pass takes the next SERIALIZED_BYTE_COUNT bytes, so count 3 consumes 6 bytes;
            // count 0 returns an empty array.
            for (index in 0 until count) {
                list.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }
            return list.toTypedArray()
        }
    }
}
