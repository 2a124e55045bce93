/*
 * Holds a double-tap count and accumulated latency, and converts them to and from bytes. Each
 * value is wrapped at construction. serialize writes count then latency through a
 * StreamSerializableStream in the requested byte order. deserializeFrom reads the fields back in
 * that same order, and deserializeArrayFrom cuts a buffer into fixed-size records.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import com.galvemex.communicationtypes.controller.internal.UInt32
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DoubleTapStats(
    /** Number of double taps */
    val count: Int,

    /** Accumulated latency for double taps */
    val accumulatedLatency: Long
): StructureType {
    @Transient
    private val _count = UInt16(count)

    @Transient
    private val _accumulatedLatency = UInt32(accumulatedLatency)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Count must be written before latency because deserializeFrom reads the fields in this
        // order.
        stream.serialize(_count)
        stream.serialize(_accumulatedLatency)
        return stream.bytes
    }

    companion object {
        /**
         * deserializeArrayFrom advances by this many bytes per record, so it must match the length
         * that serialize produces.
         */
        const val SERIALIZED_BYTE_COUNT = 6

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): DoubleTapStats {
            val stream = StreamSerializableStream(bytes, byteOrder = byteOrder)
            return DoubleTapStats(count = UInt16.deserializeFrom(stream).get(), accumulatedLatency = UInt32.deserializeFrom(stream).get())
        }

        /**
         * For deserializing multiple instances into an array
         */
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<DoubleTapStats> {
            val array = ArrayList<DoubleTapStats>()
            val stream = StreamSerializableStream(bytes, byteOrder = byteOrder)
            repeat(count) {
                // Each pass takes the next SERIALIZED_BYTE_COUNT bytes, so a count of 3 consumes
                // 18 bytes and a count of 0 returns an empty array.
                array.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }
            return array.toTypedArray()
        }
    }
}
