/*
 * Holds a toggle action as three values and converts it to and from a fixed-length byte form.
 * deserializeFrom reads randId, silent and increment in that order, and serialize writes the field
 * wrappers in the same order, so the two must change together. deserializeArrayFrom splits a
 * buffer into fixed-size chunks and decodes each chunk through deserializeFrom.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ToggleAction (
    val randId: Int,
    val silent: Boolean,
    val increment: Byte
) : StructureType {
    companion object {
        /**
         * Size of one encoded action; deserializeArrayFrom cuts the input into chunks of exactly
         * this length, so a count of 3 consumes 12 bytes.
         */
        const val SERIALIZED_BYTE_COUNT = 4

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): ToggleAction {
            val buffer = StreamSerializableStream(bytes, byteOrder)

            // Fields are read from one shared stream in the order serialize writes them, and
            // swapping these lines would give bytes to the wrong field.
            val randId = UInt16.deserializeFrom(buffer).get()
            val silent = Bool8.deserializeFrom(buffer).get()
            val increment = SInt8.deserializeFrom(buffer).get()
            return ToggleAction(randId, silent, increment)
        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<ToggleAction> {
            val result = mutableListOf<ToggleAction>()
            val buffer = StreamSerializableStream(bytes, byteOrder)
            // Each chunk is decoded through its own new stream in deserializeFrom, and a count of
            // 0 returns an empty array.
            repeat(count) { result += deserializeFrom(buffer.getBytes(SERIALIZED_BYTE_COUNT), byteOrder) }
            return result.toTypedArray()
        }
    }

    // Wire representations of the fields, written in order by serialize
    @Transient
    private val _randId = UInt16(randId)
    @Transient
    private val _silent = Bool8(silent)
    @Transient
    private val _increment = SInt8(increment)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_randId)
        stream.serialize(_silent)
        stream.serialize(_increment)
        return stream.bytes
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only the three constructor values are compared, since the transient wrappers are built
        // from them.
        if (other == null || this::class != other::class) return false
        other as ToggleAction
        if (randId != other.randId) return false
        if (silent != other.silent) return false
        return increment == other.increment
    }

    override fun hashCode(): Int {
        // Uses the same three values as equals, so randId 1, silent false (hash 1237) and
        // increment 0 give (31 + 1237) * 31 = 39308.
        return (randId.hashCode() * 31 + silent.hashCode()) * 31 + increment.hashCode()
    }

}
