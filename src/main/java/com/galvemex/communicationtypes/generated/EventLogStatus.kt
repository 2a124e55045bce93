/*
 * Holds three integers of an event log status and converts them to and from a fixed binary layout:
 * two signed 32-bit values followed by one unsigned 16-bit value. serialize writes the wrapped
 * fields in declaration order, and deserializeFrom reads them back in that same order.
 * deserializeArrayFrom cuts one such block after another from a single byte stream.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.SInt32
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Status of EventLog
 */
@Serializable
data class EventLogStatus(val newestSeqNo: Int, val oldestSeqNo: Int, val arrayElementCount: Int) : StructureType {
    @Transient
    private val _newestSeqNo = SInt32(newestSeqNo)
    @Transient
    private val _oldestSeqNo = SInt32(oldestSeqNo)
    @Transient
    private val _arrayElementCount = UInt16(arrayElementCount)

    /**
     * The order of these three calls defines the byte layout, and deserializeFrom must read the
     * fields in exactly this order.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_newestSeqNo)
        stream.serialize(_oldestSeqNo)
        stream.serialize(_arrayElementCount)
        return stream.bytes
    }

    companion object {
        /**
         * This is the stride deserializeArrayFrom uses, and it matches 4 + 4 + 2 bytes for the
         * three fields.
         */
        const val SERIALIZED_BYTE_COUNT = 10

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): EventLogStatus {
            val stream = StreamSerializableStream(bytes, byteOrder)
            val newestSeqNo = SInt32.deserializeFrom(stream).get()
            val oldestSeqNo = SInt32.deserializeFrom(stream).get()
            val arrayElementCount = UInt16.deserializeFrom(stream).get()

            return EventLogStatus(newestSeqNo, oldestSeqNo, arrayElementCount)
        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<EventLogStatus> {
            val deserializedStructs = ArrayList<EventLogStatus>()
            val stream = StreamSerializableStream(bytes, byteOrder)

            // The guard makes a count of zero or less return an empty array. For count 3, chunks
            // are taken at bytes 0–9, 10–19 and 20–29.
            if (count > 0) {
                var index = 0
                do {
                    index++
                    deserializedStructs += deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder)
                } while (index < count)
            }

            return deserializedStructs.toTypedArray()
        }
    }
}
