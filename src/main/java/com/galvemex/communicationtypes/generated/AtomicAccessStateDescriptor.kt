/*
 * Holds an atomic access state with persistent and volatile access ids and converts it to and from
 * bytes. serialize writes the state, then both ids, through one stream in the given byte order.
 * deserializeFrom reads them back in that same order, and deserializeArrayFrom decodes a buffer as
 * fixed-size slices.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class AtomicAccessStateDescriptor (
    val aaState: AtomicAccessState,
    val persistentAccessId: Int,
    val volatileAccessId: Int
) : StructureType {
    /**
     * Wire wrappers are built once at construction and marked Transient, so kotlinx serialization
     * sees only the three constructor properties.
     */
    @Transient private val _aaState = Enum8(aaState.value)
    @Transient private val _persistentAccessId = UInt16(persistentAccessId)
    @Transient private val _volatileAccessId = UInt16(volatileAccessId)

    /**
     * The write order here must match the read order in deserializeFrom, or the state and ids
     * would be decoded into the wrong fields.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> = StreamSerializableStream(byteOrder = byteOrder).run {
        serialize(_aaState)
        serialize(_persistentAccessId)
        serialize(_volatileAccessId)
        bytes
    }

    // Equal only when the runtime classes match exactly
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as AtomicAccessStateDescriptor
        if (aaState != other.aaState) return false
        if (persistentAccessId != other.persistentAccessId) return false
        return volatileAccessId == other.volatileAccessId
    }

    /**
     * Mixes the same three fields that equals compares, so equal descriptors share a hash code.
     */
    override fun hashCode(): Int =
        (aaState.hashCode() * 31 + persistentAccessId.hashCode()) * 31 + volatileAccessId.hashCode()

    companion object {
        // Slice length each element takes in deserializeArrayFrom; it must match the byte count
        // serialize produces.
        const val SERIALIZED_BYTE_COUNT = 5
        
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<AtomicAccessStateDescriptor> = mutableListOf<AtomicAccessStateDescriptor>().apply {
            StreamSerializableStream(bytes, byteOrder).run {
                // Each iteration takes the next slice from the shared stream; a count of zero or
                // less yields an empty array.
                if (count > 0) repeat(count) { add(deserializeFrom(getBytes(SERIALIZED_BYTE_COUNT), byteOrder)) }
            }
        }.toTypedArray()

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): AtomicAccessStateDescriptor = StreamSerializableStream(bytes, byteOrder).run {
            AtomicAccessStateDescriptor(
                AtomicAccessState.createFromValue(Enum8.deserializeFrom(this).get()),
                UInt16.deserializeFrom(this).get(),
                UInt16.deserializeFrom(this).get()
            )
        }
    }
}
