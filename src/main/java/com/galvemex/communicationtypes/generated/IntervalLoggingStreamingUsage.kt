package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Streaming time of one logging interval, per streaming source.
 */
@Serializable
data class IntervalLoggingStreamingUsage(
    val mediaStreamer: Int,
    val btA2dp: Int,
    val btHfpPhone: Int,
) : StructureType {
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order is the wire layout; deserializeFrom reads the fields in the same order.
        stream.serialize(_mediaStreamer)
        stream.serialize(_btA2dp)
        stream.serialize(_btHfpPhone)
        return stream.bytes
    }

    // Binary wire-format wrappers; excluded from kotlinx serialization
    @Transient
    private val _mediaStreamer = UInt16(mediaStreamer)
    @Transient
    private val _btA2dp = UInt16(btA2dp)
    @Transient
    private val _btHfpPhone = UInt16(btHfpPhone)

    companion object {
        const val SERIALIZED_BYTE_COUNT: Int = 6

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): IntervalLoggingStreamingUsage {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return IntervalLoggingStreamingUsage(
                mediaStreamer = UInt16.deserializeFrom(stream).get(),
                btA2dp = UInt16.deserializeFrom(stream).get(),
                btHfpPhone = UInt16.deserializeFrom(stream).get(),
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<IntervalLoggingStreamingUsage> {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Records sit back to back, each decoded from its own next SERIALIZED_BYTE_COUNT bytes.
            return Array(count) { deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder) }
        }
    }
}
