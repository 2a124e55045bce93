package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/// Used to describe a generic device toggle action.
///
/// First byte is 0 or 1 indicating that the device shall not or shall perform
/// a sound indication. Second byte defines the increase or decrease of the
/// state. It can as well be negative.
@Serializable
data class ToggleActionV2(
    val silent: Boolean,
    val increment: Byte
) : StructureType {
    // Private properties defining types and serializeable fields for serialization
    @Transient private val _silent: Bool8 = Bool8(this.silent)
    /**
     * Wrappers are built once at construction from the constructor values.
     */
    @Transient private val _increment: SInt8 = SInt8(this.increment)

    // Serialization
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order is silent then increment, one byte each; deserializeFrom reads in this same
        // order.
        stream.serialize(this._silent)
        stream.serialize(this._increment)
        return stream.bytes
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as ToggleActionV2
        if (silent != other.silent) return false
        return increment == other.increment
    }

    override fun hashCode(): Int {
        // Only the two constructor values count; e.g. silent false, increment 2 gives 1237 * 31 +
        // 2 = 38349.
        return silent.hashCode() * 31 + increment.hashCode()
    }

    companion object {
        // Defining serialized size in bytes of the structure
        const val SERIALIZED_BYTE_COUNT = 2

        // Deserialization
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): ToggleActionV2 {
            val deserializer = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)

            // Must match the write order in serialize, or silent and increment would swap.
            val silent = Bool8.deserializeFrom(deserializer).get()
            val increment = SInt8.deserializeFrom(deserializer).get()

            return ToggleActionV2(silent, increment)
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<ToggleActionV2> {
            val structures = mutableListOf<ToggleActionV2>()
            StreamSerializableStream(bytes, byteOrder).apply {
                repeat(count) {
                    // Each element consumes SERIALIZED_BYTE_COUNT bytes, so count 3 reads 6 bytes;
                    // count 0 yields an empty array.
                    structures.add(ToggleActionV2.deserializeFrom(getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
                }
            }
            return structures.toTypedArray()
        }
    }
}
