/*
 * Converts one operating-time counter to and from bytes in a chosen byte order. The Long is
 * wrapped as a UInt32 once, when the instance is built. serialize writes that wrapper through a
 * StreamSerializableStream. The companion rebuilds one instance, or a run of
 * SERIALIZED_BYTE_COUNT-byte records, from such bytes.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt32
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DataLoggingDevice (
    /**
     * Total seconds the device has been in operation.
     */
    val totalSecondsOfOperation: Long
) : StructureType {
    @Transient
    private val _totalSecondsOfOperation: UInt32 = UInt32(this.totalSecondsOfOperation)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(this._totalSecondsOfOperation)
        return stream.bytes
    }

    /**
     * Ignores the transient wrapper and compares only the constructor value, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as DataLoggingDevice
        return totalSecondsOfOperation == other.totalSecondsOfOperation
    }

    override fun hashCode(): Int = totalSecondsOfOperation.hashCode()

    companion object {
        const val SERIALIZED_BYTE_COUNT = 4

        // The byteOrder passed here must be the one used by serialize, or the value is read with
        // its bytes reversed.
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): DataLoggingDevice {
            val stream = StreamSerializableStream(bytes, byteOrder = byteOrder)
            val _totalSecondsOfOperation = UInt32.deserializeFrom(stream)
            return DataLoggingDevice(
                totalSecondsOfOperation = _totalSecondsOfOperation.get()
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<DataLoggingDevice> {
            val array = mutableListOf<DataLoggingDevice>()
            val stream = StreamSerializableStream(bytes, byteOrder = byteOrder)
            for (i in 0 until count) {
                // Every element takes SERIALIZED_BYTE_COUNT bytes from the one shared stream, so
                // bytes must hold at least count × 4 of them, e.g. 12 bytes for count 3.
                val element = deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder = byteOrder)
                array.add(element)
            }
            return array.toTypedArray()
        }
    }
}
