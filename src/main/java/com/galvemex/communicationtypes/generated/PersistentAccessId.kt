/*
 * Wraps an integer persistent access id as a structure type that converts to and from a two-byte
 * UInt16 wire form. Serializing writes the wrapped UInt16 into a new stream using the caller's
 * byte order. The companion reads back one value, or a run of consecutive values, and defaults to
 * little-endian. Equality and hashing use only the integer, so the transient wire field plays no
 * part in them.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class PersistentAccessId(
    public val persistentAccessId: Int,
) : StructureType {
    // Wire representation of the id, excluded from kotlinx serialization
    @Transient
    private val _persistentAccessId: UInt16 = UInt16(persistentAccessId)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_persistentAccessId)
        return stream.getBytes()
    }

    /**
     * Compares only the integer id and requires the exact same runtime class; the UInt16 field is
     * left out because it is derived from the id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other != null && this::class == other::class) {
            other as PersistentAccessId
            return persistentAccessId == other.persistentAccessId
        }
        return false
    }

    override fun hashCode(): Int {
        return persistentAccessId.hashCode()
    }

    public companion object {
        public const val SERIALIZED_BYTE_COUNT: Int = 2

        public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN):
            PersistentAccessId {
            val stream = StreamSerializableStream(bytes, byteOrder = byteOrder)
            val persistent_access_id: UInt16 = UInt16.deserializeFrom(stream)
            return PersistentAccessId(
                persistentAccessId = persistent_access_id.get()
            )
        }

        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): Array<PersistentAccessId> {
            val result = mutableListOf<PersistentAccessId>()
            val stream = StreamSerializableStream(bytes, byteOrder = byteOrder)
            val loopBound_0: Int = count
            var i_0: Int = 0
            // A count of zero or less skips the do-while and returns an empty array; for a count
            // of 3 the loop reads three 2-byte slices in order, using 6 bytes.
            if (loopBound_0 > 0) {
                do {
                    i_0 += 1
                    result.add(
                        PersistentAccessId.deserializeFrom(
                            stream.getBytes(PersistentAccessId.SERIALIZED_BYTE_COUNT), byteOrder = byteOrder
                        )
                    )
                } while(i_0 < loopBound_0)
            }
            return result.toTypedArray()
        }
    }
}
