/*
 * Wraps a Q0_7 strength in a one-byte structure and converts it to and from bytes through
 * StreamSerializableStream. The raw SInt8 is taken from strength at construction and written out
 * by serialize. deserializeFrom reads one SInt8 and wraps it back into Q0_7. deserializeArrayFrom
 * cuts consecutive chunks from one shared stream and decodes each chunk separately.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.semantictypes.Q0_7
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/* 
 * Single-byte structure holding an absolute strength value.
 */
@Serializable
data class AbsoluteStrength(
    val strength: Q0_7
) : StructureType {
    /**
     * Transient keeps this raw copy out of kotlinx serialization, so only strength is serialized
     * by that mechanism.
     */
    @Transient
    private val _strength: SInt8 = strength.rawValue

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_strength)
        return stream.getBytes()
    }

    /**
     * Equality and the hash use strength alone, so the cached raw value never affects them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as AbsoluteStrength

        if (strength != other.strength) return false
        return true
    }

    override fun hashCode(): Int {
        return strength.hashCode()
    }

    companion object {
        const val SERIALIZED_BYTE_COUNT = 1

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): AbsoluteStrength {
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            val strength = Q0_7(SInt8.deserializeFrom(stream))
            return AbsoluteStrength(
                strength = strength
            )
        }

        /**
         * Each pass takes SERIALIZED_BYTE_COUNT bytes from the same stream, so a count of 3
         * decodes bytes 0, 1 and 2 in order. A count of zero or less returns an empty array.
         */
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<AbsoluteStrength> {
            val deserializedArray = mutableListOf<AbsoluteStrength>()
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            if (count > 0) {
                for (i in 0 until count) {
                    deserializedArray.add(AbsoluteStrength.deserializeFrom(bytes = stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder = byteOrder))
                }
            }
            return deserializedArray.toTypedArray()
        }
    }
}
