/*
 * Wraps one BasSpatialState as a one-byte structure and keeps its code in an Enum8 for byte
 * serialization, while kotlinx serialization sees only the enum. deserializeFrom reads the code
 * from a stream over the given bytes and maps it back through BasSpatialState.createFromValue.
 * deserializeArrayFrom feeds chunks of SERIALIZED_BYTE_COUNT bytes to deserializeFrom, one per
 * element. serialize writes the Enum8 into a new stream.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class BasSpatialStateBox(val basSpatialState : BasSpatialState) : StructureType {
    /**
     * Transient keeps this derived copy out of kotlinx output, and the initializer rebuilds it
     * from basSpatialState.
     */
    @Transient
    private val _basSpatialState : Enum8 = Enum8(basSpatialState.value)

    companion object {
        const val SERIALIZED_BYTE_COUNT = 1

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN) : BasSpatialStateBox {
            val stream = StreamSerializableStream(bytes, byteOrder)
            val state = BasSpatialState.createFromValue(Enum8.deserializeFrom(stream).get())
            return BasSpatialStateBox(state)
        }

        // Takes count chunks of SERIALIZED_BYTE_COUNT bytes in turn from one shared stream, so
        // with count 3 the result holds three boxes in input order.
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN) : Array<BasSpatialStateBox> {
            val deserializedObjects = mutableListOf<BasSpatialStateBox>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            repeat(count) {
                deserializedObjects.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }
            return deserializedObjects.toTypedArray()
        }
    }

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_basSpatialState)
        return stream.getBytes()
    }

    /**
     * Only the enum is compared, not the transient Enum8, which matches hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as BasSpatialStateBox
        return basSpatialState == other.basSpatialState
    }

    override fun hashCode(): Int {
        return basSpatialState.hashCode()
    }
}
