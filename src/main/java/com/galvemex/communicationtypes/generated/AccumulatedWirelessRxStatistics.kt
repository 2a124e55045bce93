/*
 * Converts a fixed 28-byte receive-statistics record between Kotlin values and its binary form. At
 * construction, each field is copied into a wire wrapper: UInt32 for the five counters, and one
 * UInt8 per element for the two short arrays. serialize writes those wrappers into a
 * StreamSerializableStream. The companion reads the same wrapper types back in the same order and
 * unwraps them with get. Only the public fields take part in kotlinx serialization; the underscore
 * wrappers feed the binary path alone.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt32
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.controller.internal.get

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class AccumulatedWirelessRxStatistics(
    val rxPktSuccess: Long,
    val rxPktLost: Long,
    val audioFramesSuccess: Long,
    val audioFramesLost: Long,
    val badAudioTransitions: Long,
    val channelMap: Array<Short>,
    val reserved: Array<Short>,
) : StructureType {
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order is the wire layout; deserializeFrom reads the fields in the same order.
        stream.serialize(_rxPktSuccess)
        stream.serialize(_rxPktLost)
        stream.serialize(_audioFramesSuccess)
        stream.serialize(_audioFramesLost)
        stream.serialize(_badAudioTransitions)
        // The counts passed here are the same constants deserializeFrom reads with, so both
        // directions agree on 5 channel-map bytes followed by 3 reserved bytes.
        stream.serializeArray(_channelMap, CHANNEL_MAP_COUNT)
        stream.serializeArray(_reserved, RESERVED_COUNT)
        return stream.bytes
    }

    // Binary wire-format wrappers; excluded from kotlinx serialization
    @Transient
    private val _rxPktSuccess = UInt32(rxPktSuccess)
    @Transient
    private val _rxPktLost = UInt32(rxPktLost)
    @Transient
    private val _audioFramesSuccess = UInt32(audioFramesSuccess)
    @Transient
    private val _audioFramesLost = UInt32(audioFramesLost)
    @Transient
    private val _badAudioTransitions = UInt32(badAudioTransitions)
    @Transient
    private val _channelMap = channelMap.map { UInt8(it) }.toTypedArray()
    @Transient
    private val _reserved = reserved.map { UInt8(it) }.toTypedArray()

    // Arrays compare by reference in a data class, so they are compared by content here.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as AccumulatedWirelessRxStatistics
        return rxPktSuccess == other.rxPktSuccess &&
            rxPktLost == other.rxPktLost &&
            audioFramesSuccess == other.audioFramesSuccess &&
            audioFramesLost == other.audioFramesLost &&
            badAudioTransitions == other.badAudioTransitions &&
            channelMap.contentEquals(other.channelMap) &&
            reserved.contentEquals(other.reserved)
    }

    override fun hashCode(): Int {
        var result = rxPktSuccess.hashCode()
        result = 31 * result + rxPktLost.hashCode()
        result = 31 * result + audioFramesSuccess.hashCode()
        result = 31 * result + audioFramesLost.hashCode()
        result = 31 * result + badAudioTransitions.hashCode()
        // contentHashCode pairs with the contentEquals calls in equals, so instances with equal
        // array elements hash alike, as hash-based collections require.
        result = 31 * result + channelMap.contentHashCode()
        result = 31 * result + reserved.contentHashCode()
        return result
    }

    companion object {
        const val CHANNEL_MAP_COUNT: Int = 5
        const val RESERVED_COUNT: Int = 3
        /**
         * 28 = 5 counters × 4 bytes + 5 channel-map bytes + 3 reserved bytes; deserializeArrayFrom
         * steps through its input by this amount per record.
         */
        const val SERIALIZED_BYTE_COUNT: Int = 28

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): AccumulatedWirelessRxStatistics {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Kotlin evaluates named arguments in the order they are written, and each wrapper
            // read advances the shared stream, so this list must stay in wire order even though
            // the names would allow any order.
            return AccumulatedWirelessRxStatistics(
                rxPktSuccess = UInt32.deserializeFrom(stream).get(),
                rxPktLost = UInt32.deserializeFrom(stream).get(),
                audioFramesSuccess = UInt32.deserializeFrom(stream).get(),
                audioFramesLost = UInt32.deserializeFrom(stream).get(),
                badAudioTransitions = UInt32.deserializeFrom(stream).get(),
                channelMap = UInt8.deserializeArrayFrom(stream, CHANNEL_MAP_COUNT).get(),
                reserved = UInt8.deserializeArrayFrom(stream, RESERVED_COUNT).get(),
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<AccumulatedWirelessRxStatistics> {
            // With count 2, the first record is decoded from bytes 0–27 and the second from bytes
            // 28–55; a count of 0 returns an empty array without reading.
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Records sit back to back, each decoded from its own next SERIALIZED_BYTE_COUNT bytes.
            return Array(count) { deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder) }
        }
    }
}
