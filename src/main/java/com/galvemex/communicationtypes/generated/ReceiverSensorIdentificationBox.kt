/*
 * Wraps one ReceiverSensorIdentification as a binary structure. Serializing writes the enum's code
 * through a StreamSerializableStream in the requested byte order, and the companion rebuilds
 * wrappers from bytes, one at a time or as an array. The transient Enum8 field is built from the
 * constructor value and left out of kotlinx serialization.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ReceiverSensorIdentificationBox(val receiverSensorIdentification: ReceiverSensorIdentification) : StructureType {
    companion object {
        @Suppress("ConstPropertyName")
        const val SERIALIZED_BYTE_COUNT: Int = 1

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): ReceiverSensorIdentificationBox {
            val byteStream = StreamSerializableStream(bytes, byteOrder)
            // An unlisted code makes createFromValue throw; it is not turned into UNKNOWN.
            val receiverSensorIdentification = Enum8.deserializeFrom(byteStream).let { ReceiverSensorIdentification.createFromValue(it.get()) }
            return ReceiverSensorIdentificationBox(receiverSensorIdentification)
        }
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<ReceiverSensorIdentificationBox> {
            val array = mutableListOf<ReceiverSensorIdentificationBox>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Each element takes SERIALIZED_BYTE_COUNT bytes from the shared stream, so a count of
            // 3 reads 3 consecutive bytes.
            repeat(count) {
                array.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }
            return array.toTypedArray()
        }
    }

    @Transient
    private val _receiverSensorIdentification = receiverSensorIdentification.value.let { Enum8(it) }

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val byteStream = StreamSerializableStream(byteOrder = byteOrder)
        byteStream.serialize(_receiverSensorIdentification)
        return byteStream.bytes
    }
}
