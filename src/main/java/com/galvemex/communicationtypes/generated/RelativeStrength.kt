/*
 * Holds one StrengthDelta and converts it to and from bytes. serialize writes the delta's raw
 * value through a StreamSerializableStream in the given byte order, and deserializeFrom reads one
 * SInt8 back into a StrengthDelta. deserializeArrayFrom splits a packed byte array into count
 * one-byte records and decodes each of them.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.semantictypes.StrengthDelta
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class RelativeStrength(
    val strengthDelta: StrengthDelta
) : StructureType {

    /**
     * The raw value is cached once at construction and kept out of kotlinx serialization;
     * serialize writes this cached value rather than strengthDelta.
     */
    @Transient
    private val _strengthDelta = strengthDelta.rawValue

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_strengthDelta)
        return stream.bytes
    }

    /**
     * Only strengthDelta takes part in equality and hashing, so the cached raw value never affects
     * them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as RelativeStrength
        if (strengthDelta != other.strengthDelta) return false
        return true
    }

    override fun hashCode(): Int {
        return strengthDelta.hashCode()
    }

    companion object {
        const val SERIALIZED_BYTE_COUNT: Int = 1

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): RelativeStrength {
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            return RelativeStrength(
                strengthDelta = StrengthDelta(SInt8.deserializeFrom(stream))
            )
        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<RelativeStrength> {
            val resultBuilder = mutableListOf<RelativeStrength>()
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)

            // Each pass asks the shared stream for SERIALIZED_BYTE_COUNT (1) bytes and decodes
            // them, so a count of 3 reads three records. A count of zero or less returns an empty
            // array.
            if (count > 0) {
                for (iteration in 0 until count) {
                    resultBuilder.add(
                        deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder)
                    )
                }
            }

            return resultBuilder.toTypedArray()
        }
    }
}
