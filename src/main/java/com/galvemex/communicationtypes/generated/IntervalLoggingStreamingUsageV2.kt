/*
 * Maps the streaming time of one logging interval, one value per streaming source, to and from a
 * 14-byte record of seven UInt16 fields. Each Int is wrapped in UInt16 when the object is built.
 * serialize writes the wrappers in declaration order through one stream, and deserializeFrom reads
 * them in that same order. deserializeArrayFrom cuts a packed buffer into SERIALIZED_BYTE_COUNT
 * slices and decodes each slice with deserializeFrom.
 */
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
data class IntervalLoggingStreamingUsageV2(
    val mediaStreamer: Int,
    val btA2dp: Int,
    val btHfpPhone: Int,
    val btHfpVoiceAssistant: Int,
    val rogerSchool: Int,
    val rogerAdult: Int,
    val airstreamMic: Int,
) : StructureType {
    /**
     * Every field goes out as a UInt16 in the caller's byteOrder, so the output is 14 bytes, and
     * mediaStreamer always occupies the first two of them.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order is the wire layout; deserializeFrom reads the fields in the same order.
        stream.serialize(_mediaStreamer)
        stream.serialize(_btA2dp)
        stream.serialize(_btHfpPhone)
        stream.serialize(_btHfpVoiceAssistant)
        stream.serialize(_rogerSchool)
        stream.serialize(_rogerAdult)
        stream.serialize(_airstreamMic)
        return stream.bytes
    }

    // Binary wire-format wrappers; excluded from kotlinx serialization
    @Transient
    private val _mediaStreamer = UInt16(mediaStreamer)
    @Transient
    private val _btA2dp = UInt16(btA2dp)
    @Transient
    private val _btHfpPhone = UInt16(btHfpPhone)
    @Transient
    private val _btHfpVoiceAssistant = UInt16(btHfpVoiceAssistant)
    @Transient
    private val _rogerSchool = UInt16(rogerSchool)
    @Transient
    private val _rogerAdult = UInt16(rogerAdult)
    @Transient
    private val _airstreamMic = UInt16(airstreamMic)

    companion object {
        // 14 is seven UInt16 fields at 2 bytes each, and it must match the field list for
        // deserializeArrayFrom to find record boundaries.
        const val SERIALIZED_BYTE_COUNT: Int = 14

        // Each UInt16 read moves the shared stream on by one field, in argument order. If the
        // little-endian default differs from the order used by serialize, every value comes back
        // byte-swapped.
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): IntervalLoggingStreamingUsageV2 {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return IntervalLoggingStreamingUsageV2(
                mediaStreamer = UInt16.deserializeFrom(stream).get(),
                btA2dp = UInt16.deserializeFrom(stream).get(),
                btHfpPhone = UInt16.deserializeFrom(stream).get(),
                btHfpVoiceAssistant = UInt16.deserializeFrom(stream).get(),
                rogerSchool = UInt16.deserializeFrom(stream).get(),
                rogerAdult = UInt16.deserializeFrom(stream).get(),
                airstreamMic = UInt16.deserializeFrom(stream).get(),
            )
        }

        // With count 2 this decodes bytes 0-13 and 14-27 as two records, each through a new
        // stream.
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<IntervalLoggingStreamingUsageV2> {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Records sit back to back, each decoded from its own next SERIALIZED_BYTE_COUNT bytes.
            return Array(count) { deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder) }
        }
    }
}
