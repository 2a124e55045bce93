/*
 * Holds a battery id and converts it to and from a two-byte binary form, while kotlinx
 * serialization sees only the plain Int field. serialize writes the UInt16 wrapper through a
 * StreamSerializableStream in the given byte order. The companion reads one or several such values
 * back and defaults to little-endian.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class BatteryId(val batteryId: Int): StructureType {

    @Transient
    private val _batteryId: UInt16 = UInt16(batteryId)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_batteryId)
        return stream.bytes
    }

    companion object {
        /**
         * Creates a BatteryId object by deserializing a ByteStream.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): BatteryId {
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            val _batteryId = UInt16.deserializeFrom(stream)
            val batteryId = _batteryId.get()
            return BatteryId(batteryId = batteryId)
        }

        /**
         * Creates BatteryId objects by deserializing a ByteStream.
         */
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<BatteryId> {
            val result = ArrayList<BatteryId>()
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            // Each element takes SERIALIZED_BYTE_COUNT bytes in order from the one shared stream,
            // so a count of 3 consumes 6 bytes.
            repeat(count) {
                result.add(deserializeFrom(bytes = stream.getBytes(sizeBytes = SERIALIZED_BYTE_COUNT), byteOrder = byteOrder))
            }
            return result.toTypedArray()
        }

        /**
         * Length of serialized part of structure in Bytes
         */
        const val SERIALIZED_BYTE_COUNT = 2
    }
}
