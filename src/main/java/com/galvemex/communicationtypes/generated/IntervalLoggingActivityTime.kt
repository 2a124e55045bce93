/*
 * Holds seven activity and position counters and converts them to and from a fixed binary layout.
 * Each value is wrapped as a UInt16 when the object is built, and serialize writes these wrappers
 * in declaration order. The companion reads them back in that same order, so the field order in
 * serialize and deserializeFrom must stay matched. deserializeArrayFrom splits a byte array into
 * consecutive fixed-size records.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class IntervalLoggingActivityTime(
    val lowActivity: Int,
    val mediumActivity: Int,
    val highActivity: Int,
    val noActivity: Int,
    val uprightPosition: Int,
    val recumbentPosition: Int,
    val offBodyDetection: Int
): StructureType {
    // Binary wire representations, kept out of kotlinx serialization
    @Transient
    private val _lowActivity = UInt16(lowActivity)
    @Transient
    private val _mediumActivity = UInt16(mediumActivity)
    @Transient
    private val _highActivity = UInt16(highActivity)
    @Transient
    private val _noActivity = UInt16(noActivity)
    @Transient
    private val _uprightPosition = UInt16(uprightPosition)
    @Transient
    private val _recumbentPosition = UInt16(recumbentPosition)
    @Transient
    private val _offBodyDetection = UInt16(offBodyDetection)

    /**
     * Writes seven 2-byte fields, giving SERIALIZED_BYTE_COUNT bytes. The caller chooses the byte
     * order.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_lowActivity)
        stream.serialize(_mediumActivity)
        stream.serialize(_highActivity)
        stream.serialize(_noActivity)
        stream.serialize(_uprightPosition)
        stream.serialize(_recumbentPosition)
        stream.serialize(_offBodyDetection)

        return stream.getBytes()
    }

    companion object {
        /**
         * Seven UInt16 fields at two bytes each: 7 × 2 = 14.
         */
        const val SERIALIZED_BYTE_COUNT = 14

        /**
         * Unlike serialize, the byte order here defaults to little-endian. Data written with
         * another order must be read with that order passed in.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): IntervalLoggingActivityTime {
            val stream = StreamSerializableStream(bytes=bytes, byteOrder=byteOrder)
            val result = IntervalLoggingActivityTime(
                lowActivity = UInt16.deserializeFrom(stream).get(),
                mediumActivity = UInt16.deserializeFrom(stream).get(),
                highActivity = UInt16.deserializeFrom(stream).get(),
                noActivity = UInt16.deserializeFrom(stream).get(),
                uprightPosition = UInt16.deserializeFrom(stream).get(),
                recumbentPosition = UInt16.deserializeFrom(stream).get(),
                offBodyDetection = UInt16.deserializeFrom(stream).get(),
            )

            return result
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<IntervalLoggingActivityTime> {
            val result = mutableListOf<IntervalLoggingActivityTime>()
            val stream = StreamSerializableStream(bytes=bytes, byteOrder=byteOrder)
            // A zero or negative count returns an empty array without reading any bytes.
            if(count > 0) {
                for(i in 0 until count) {
                    // Each pass takes the next SERIALIZED_BYTE_COUNT bytes from the shared stream.
                    // For a count of 3, that is bytes 0–13, 14–27 and 28–41.
                    result.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder=byteOrder))
                }
            }

            return result.toTypedArray()
        }
    }
}
