/*
 * Converts a fixed 28-byte receive-statistics record to and from bytes: five 32-bit counters, then
 * five and three 8-bit values, always in that order. deserializeFrom reads the fields one after
 * another from a single stream. deserializeArrayFrom passes successive 28-byte slices to
 * deserializeFrom. serialize writes the UInt32/UInt8 wrappers built at construction back in the
 * same order. Long and Short are wide enough to hold the full unsigned ranges of UInt32 and UInt8.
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
data class SbpRxStatistics(
    val pktSuccess: Long,
    val pktLost: Long,
    val audioFramesSuccess: Long,
    val audioFramesLost: Long,
    val badAudioTransitions: Long,
    val channelMap: Array<Short>,
    val reserved: Array<Short>
) : StructureType {
    companion object {
        /**
         * 5 counters × 4 bytes + 5 channel-map bytes + 3 reserved bytes = 28. deserializeArrayFrom
         * uses this value as the slice size for each record.
         */
        const val SERIALIZED_BYTE_COUNT = 28
        const val CHANNEL_MAP_COUNT = 5
        const val RESERVED_COUNT = 3

        /**
         * Kotlin evaluates named arguments in the order they are written, so the argument order
         * below is the wire order. Reordering the arguments would misread the record.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): SbpRxStatistics {
            val serializableStream = StreamSerializableStream(bytes, byteOrder)

            return SbpRxStatistics(
                pktSuccess = UInt32.deserializeFrom(serializableStream).get(),
                pktLost = UInt32.deserializeFrom(serializableStream).get(),
                audioFramesSuccess = UInt32.deserializeFrom(serializableStream).get(),
                audioFramesLost = UInt32.deserializeFrom(serializableStream).get(),
                badAudioTransitions = UInt32.deserializeFrom(serializableStream).get(),
                channelMap = UInt8.deserializeArrayFrom(serializableStream, CHANNEL_MAP_COUNT).get(),
                reserved = UInt8.deserializeArrayFrom(serializableStream, RESERVED_COUNT).get()
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<SbpRxStatistics> {
            val serializedByteCount = SERIALIZED_BYTE_COUNT
            val array = ArrayList<SbpRxStatistics>()
            val serializableStream = StreamSerializableStream(bytes, byteOrder)
            // A zero or negative count skips the loop and yields an empty array. Each pass hands a
            // SERIALIZED_BYTE_COUNT-byte slice from the one shared stream to deserializeFrom, with
            // the same byteOrder.
            if (count > 0) {
                for (i in 0..count - 1) {
                    array.add(deserializeFrom(serializableStream.getBytes(serializedByteCount), byteOrder))
                }
            }

            return array.toTypedArray()
        }
    }

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        // Uses the same field order and the same array counts (5 and 3) that deserializeFrom reads
        // with, so output from this method can be read back by it.
        val serializableStream = StreamSerializableStream(byteOrder = byteOrder)
        serializableStream.serialize(_pktSuccess)
        serializableStream.serialize(_pktLost)
        serializableStream.serialize(_audioFramesSuccess)
        serializableStream.serialize(_audioFramesLost)
        serializableStream.serialize(_badAudioTransitions)
        serializableStream.serializeArray(_channelMap, CHANNEL_MAP_COUNT)
        serializableStream.serializeArray(_reserved, RESERVED_COUNT)

        return serializableStream.bytes
    }

    /**
     * Needed because generated data-class equality compares Array properties by reference.
     * contentEquals compares them element by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as SbpRxStatistics

        if (pktSuccess != other.pktSuccess) return false
        if (pktLost != other.pktLost) return false
        if (audioFramesSuccess != other.audioFramesSuccess) return false
        if (audioFramesLost != other.audioFramesLost) return false
        if (badAudioTransitions != other.badAudioTransitions) return false
        if (!channelMap.contentEquals(other.channelMap)) return false
        if (!reserved.contentEquals(other.reserved)) return false

        return true
    }

    /**
     * Hashes the arrays by content so that it stays consistent with equals. Two instances with
     * equal arrays in separate objects get the same hash.
     */
    override fun hashCode(): Int {
        var result = pktSuccess.hashCode()
        result = 31 * result + pktLost.hashCode()
        result = 31 * result + audioFramesSuccess.hashCode()
        result = 31 * result + audioFramesLost.hashCode()
        result = 31 * result + badAudioTransitions.hashCode()
        result = 31 * result + channelMap.contentHashCode()
        result = 31 * result + reserved.contentHashCode()
        return result
    }

    // Fixed-width wire representations used by serialize(); not part of the serial form
    @Transient
    private val _pktSuccess = UInt32(pktSuccess)
    @Transient
    private val _pktLost = UInt32(pktLost)
    @Transient
    private val _audioFramesSuccess = UInt32(audioFramesSuccess)
    @Transient
    private val _audioFramesLost = UInt32(audioFramesLost)
    @Transient
    private val _badAudioTransitions = UInt32(badAudioTransitions)
    /**
     * The map copies the elements when the object is constructed. A later change to an element of
     * channelMap is therefore not reflected in serialize output.
     */
    @Transient
    private val _channelMap = channelMap.map{ UInt8(it)}.toTypedArray()
    @Transient
    private val _reserved = reserved.map{ UInt8(it)}.toTypedArray()
}
