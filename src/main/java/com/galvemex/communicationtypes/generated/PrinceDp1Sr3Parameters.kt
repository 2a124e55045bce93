package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.SInt16
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.get

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class PrinceDp1Sr3Parameters(
    val parameters: Array<Short>,
) : StructureType {
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order is the wire layout; deserializeFrom reads the fields in the same order.
        stream.serializeArray(_parameters, PARAMETERS_COUNT)
        return stream.bytes
    }

    // Binary wire-format wrappers; excluded from kotlinx serialization
    @Transient
    private val _parameters = parameters.map { SInt16(it) }.toTypedArray()

    // Arrays compare by reference in a data class, so they are compared by content here.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as PrinceDp1Sr3Parameters
        return parameters.contentEquals(other.parameters)
    }

    override fun hashCode(): Int {
        var result = parameters.contentHashCode()
        return result
    }

    companion object {
        const val PARAMETERS_COUNT: Int = 11
        const val SERIALIZED_BYTE_COUNT: Int = 22

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): PrinceDp1Sr3Parameters {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return PrinceDp1Sr3Parameters(
                parameters = SInt16.deserializeArrayFrom(stream, PARAMETERS_COUNT).get(),
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<PrinceDp1Sr3Parameters> {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Records sit back to back, each decoded from its own next SERIALIZED_BYTE_COUNT bytes.
            return Array(count) { deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder) }
        }
    }
}
