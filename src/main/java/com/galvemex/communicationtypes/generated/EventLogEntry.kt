/*
 * Holds one event log record and converts it to and from a fixed 10-byte binary layout in a chosen
 * byte order. serialize writes a 32-bit boot time, a 16-bit event type and a 32-bit event code, in
 * that order, through StreamSerializableStream. deserializeFrom reads the values back in the same
 * order. deserializeArrayFrom cuts a buffer into consecutive records.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum16
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt32

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class EventLogEntry(
    val timeSinceBoot: Long,
    val eventType: EventLogType,
    val eventCode: Long
) : StructureType {
    /**
     * The write order must match the read order in deserializeFrom, because the byte stream
     * carries no field tags.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_timeSinceBoot)
        stream.serialize(_eventType)
        stream.serialize(_eventCode)
        return stream.getBytes();
    }

    // Wire representations, excluded from kotlinx serialization
    @Transient
    private val _timeSinceBoot: UInt32 = UInt32(timeSinceBoot)
    /**
     * These wire wrappers are built once at construction, so each call to serialize reuses them.
     */
    @Transient
    private val _eventType: Enum16 = Enum16(eventType.value)
    @Transient
    private val _eventCode: UInt32 = UInt32(eventCode)

    companion object {
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): EventLogEntry {
            val serializableStream = StreamSerializableStream(bytes, byteOrder)
            val _timeSinceBoot = UInt32.deserializeFrom(serializableStream).get()
            // The raw 16-bit value is mapped back to an EventLogType before the entry is built.
            val _eventType = EventLogType.createFromValue(Enum16.deserializeFrom(serializableStream).get())
            val _eventCode = UInt32.deserializeFrom(serializableStream).get()
            return EventLogEntry(_timeSinceBoot, _eventType, _eventCode)
        }

        // Each entry reads SERIALIZED_BYTE_COUNT bytes from the shared stream, so count 3 requests
        // three 10-byte chunks. A zero or negative count returns an empty array.
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<EventLogEntry> {
            val array: MutableList<EventLogEntry> = mutableListOf()
            val serializableStream = StreamSerializableStream(bytes, byteOrder)
            if (count > 0) {
                for (i in 0 until count)
                    array.add(deserializeFrom(serializableStream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }
            return array.toTypedArray()
        }

        // Equals 4 + 2 + 4 bytes for the three serialized fields, so it must change whenever a
        // field is added or resized.
        const val SERIALIZED_BYTE_COUNT: Int  = 10
    }
}
