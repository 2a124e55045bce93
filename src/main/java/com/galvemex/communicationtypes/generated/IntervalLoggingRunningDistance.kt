/*
 * Holds one distance value that goes over the wire as a single 16-bit unsigned field. serialize
 * writes that field through a stream in the caller's byte order. The companion reads one record,
 * or a run of records, back from raw bytes and assumes little-endian order unless told otherwise.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * CLASS: IntervalLoggingRunningDistance
 */
@Serializable
data class IntervalLoggingRunningDistance(
    val distance: Int
): StructureType
{
    override fun serialize(byteOrder: ByteOrder): Array<Byte>
    {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Writes the UInt16 wrapper, which is built once when the object is constructed, not the
        // plain Int.
        stream.serialize(_distance)
        return stream.bytes
    }

    // Implementation details

    @Transient
    private val _distance = UInt16(distance)

    companion object
    {
        // Two bytes, matching the one UInt16 field written by serialize.
        const val SERIALIZED_BYTE_COUNT = 2

        fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): IntervalLoggingRunningDistance
        {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return IntervalLoggingRunningDistance(
                distance = UInt16.deserializeFrom(stream).get()
            )
        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ) = mutableListOf<IntervalLoggingRunningDistance>().apply {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Each of the count passes asks the one shared stream for two bytes and decodes them
            // as a separate record. For example, count 3 requests 6 bytes, and count 0 returns an
            // empty array.
            repeat(count) { add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder)) }
        }.toTypedArray()
    }
}
