package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import com.galvemex.communicationtypes.controller.internal.get

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ReceiverSensorSelfTestResultPpgRaw(
    val ppgRawValues: Array<Int>,
) : StructureType {
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order is the wire layout; deserializeFrom reads the fields in the same order.
        stream.serializeArray(_ppgRawValues, PPG_RAW_VALUES_COUNT)
        return stream.bytes
    }

    // Binary wire-format wrappers; excluded from kotlinx serialization
    @Transient
    private val _ppgRawValues = ppgRawValues.map { UInt16(it) }.toTypedArray()

    // Arrays compare by reference in a data class, so they are compared by content here.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as ReceiverSensorSelfTestResultPpgRaw
        return ppgRawValues.contentEquals(other.ppgRawValues)
    }

    override fun hashCode(): Int {
        var result = ppgRawValues.contentHashCode()
        return result
    }

    companion object {
        const val PPG_RAW_VALUES_COUNT: Int = 8
        const val SERIALIZED_BYTE_COUNT: Int = 16

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): ReceiverSensorSelfTestResultPpgRaw {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return ReceiverSensorSelfTestResultPpgRaw(
                ppgRawValues = UInt16.deserializeArrayFrom(stream, PPG_RAW_VALUES_COUNT).get(),
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<ReceiverSensorSelfTestResultPpgRaw> {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Records sit back to back, each decoded from its own next SERIALIZED_BYTE_COUNT bytes.
            return Array(count) { deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder) }
        }
    }
}
