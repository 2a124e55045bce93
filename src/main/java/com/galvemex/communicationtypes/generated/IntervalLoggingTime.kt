/*
 * Encodes and decodes a fixed-size record of a boot cycle id, a start time and a duration as
 * bytes, in a chosen byte order. serialize writes the three wrapped values into one stream in
 * field order, and deserializeFrom reads them back in that same order, so the two must change
 * together. deserializeArrayFrom cuts a byte array into consecutive fixed-size records and decodes
 * each one.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import com.galvemex.communicationtypes.controller.internal.UInt24
import com.galvemex.communicationtypes.controller.internal.UInt32
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class IntervalLoggingTime (
    val bootCycleId: Long,
    val startTime: Int,
    val duration: Int,
) : StructureType {
    /**
     * Kept out of kotlinx serialization; built once from the constructor value and used only for
     * the byte encoding.
     */
    @Transient
    private val _bootCycleId = UInt32(bootCycleId)

    @Transient
    private val _startTime = UInt24(startTime)

    @Transient
    private val _duration = UInt16(duration)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val serializer = StreamSerializableStream(byteOrder = byteOrder)
        serializer.serialize(_bootCycleId)
        serializer.serialize(_startTime)
        serializer.serialize(_duration)
        return serializer.getBytes()
    }

    companion object {
        /**
         * Record size that deserializeArrayFrom uses to slice its input; it must match what
         * serialize writes.
         */
        const val SERIALIZED_BYTE_COUNT = 9

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): IntervalLoggingTime {
            val deserializer = StreamSerializableStream(bytes, byteOrder)
            val bootCycleId: Long = UInt32.deserializeFrom(deserializer).get()
            val startTime: Int = UInt24.deserializeFrom(deserializer).get()
            val duration: Int = UInt16.deserializeFrom(deserializer).get()
            return IntervalLoggingTime (
                bootCycleId = bootCycleId,
                startTime = startTime,
                duration = duration,
            )
        }

        fun deserializeArrayFrom (bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<IntervalLoggingTime> {
            val list = ArrayList<IntervalLoggingTime>()
            val deserializer = StreamSerializableStream(bytes, byteOrder)
            // A count of zero or less gives an empty array; a count of 3 consumes 27 bytes, and
            // each 9-byte slice is decoded by its own deserializer.
            if (count > 0) (0 until count).forEach {
                list.add(deserializeFrom(deserializer.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }
            return list.toTypedArray()
        }
    }

}
