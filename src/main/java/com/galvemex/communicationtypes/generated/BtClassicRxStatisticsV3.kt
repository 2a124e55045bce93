/*
 * Holds one version-3 set of classic receive statistics and converts it to and from a fixed binary
 * layout. The constructor takes plain Kotlin numbers and wraps each one in a width-specific type,
 * kept in private transient fields. serialize() writes those wrappers into a
 * StreamSerializableStream in declaration order. The companion's deserializeFrom() reads the
 * fields back in that same order, and deserializeArrayFrom() splits a buffer into fixed-size
 * chunks and decodes each chunk. equals, hashCode and toString are written by hand so that the two
 * channel-map arrays are compared, hashed and printed by content.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import com.galvemex.communicationtypes.controller.internal.UInt32
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.controller.internal.get
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

// Implementation of a serializable data structure. The type is version 3. Instances
// can be serialized and deserialized from a byte array by calling
// serialize() on instances and deserializeFrom()/deserializeArrayFrom() on the structure
// type.

@Serializable
data class BtClassicRxStatisticsV3(
    /**
     * The number of HFP audio frames that have been successfully received from the device
     */
    val hfpAudioFramesSuccess: Long,

    /**
     * The number of HFP audio frames that have been lost from the device
     */
    val hfpAudioFramesLost: Long,

    /**
     * The number of A2DP audio frames that have been successfully received from the device
     */
    val a2dpAudioFramesSuccess: Long,

    /**
     * The number of times the audio buffer underflowed
     */
    val a2dpBufferUnderflows: Int,

    /**
     * The number of times the audio buffer overflowed
     */
    val a2dpBufferOverflows: Int,

    /**
     * First channel map, serialized as CHANNEL_MAP0_COUNT unsigned bytes.
     */
    val channelMap0: Array<Short>,

    /**
     * BT handle corresponding to [channelMap0]
     */
    val deviceHandle0: Short,

    /**
     * Second channel map, serialized as CHANNEL_MAP1_COUNT unsigned bytes.
     */
    val channelMap1: Array<Short>,

    /**
     * BT handle corresponding to [channelMap1]
     */
    val deviceHandle1: Short,

    /**
     * Reserved.
     */
    val reserved: Int,

    /**
     * The number of HFP audio frames that have been successfully received from the device
     * on the first transmission attempt.
     */
    val hfpAudioFirstTxAttemptSuccess: Long,

    /**
     * The number of HFP audio frames that failed on the first transmission attempt.
     */
    val hfpAudioFirstTxAttemptFailed: Long
) : StructureType {
    @Transient
    private val _hfpAudioFramesSuccess: UInt32 = UInt32(hfpAudioFramesSuccess)
    @Transient
    private val _hfpAudioFramesLost: UInt32 = UInt32(hfpAudioFramesLost)
    @Transient
    private val _a2dpAudioFramesSuccess: UInt32 = UInt32(a2dpAudioFramesSuccess)
    @Transient
    private val _a2dpBufferUnderflows: UInt16 = UInt16(a2dpBufferUnderflows)
    @Transient
    private val _a2dpBufferOverflows: UInt16 = UInt16(a2dpBufferOverflows)
    /**
     * Each Short element is wrapped on its own, and the array keeps its length. serialize() later
     * passes CHANNEL_MAP0_COUNT alongside this array as the element count.
     */
    @Transient
    private val _channelMap0: Array<UInt8> = channelMap0.map { UInt8(it) }.toTypedArray()
    @Transient
    private val _deviceHandle0: UInt8 = UInt8(deviceHandle0)
    @Transient
    private val _channelMap1: Array<UInt8> = channelMap1.map { UInt8(it) }.toTypedArray()
    @Transient
    private val _deviceHandle1: UInt8 = UInt8(deviceHandle1)
    @Transient
    private val _reserved: UInt16 = UInt16(reserved)
    @Transient
    private val _hfpAudioFirstTxAttemptSuccess: UInt32 = UInt32(hfpAudioFirstTxAttemptSuccess)
    @Transient
    private val _hfpAudioFirstTxAttemptFailed: UInt32 = UInt32(hfpAudioFirstTxAttemptFailed)

    /**
     * The write order here defines the wire layout and must match the read order in
     * deserializeFrom(). Moving or inserting a line here without the matching change there would
     * make every later field decode from the wrong offset.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)

        stream.serialize(_hfpAudioFramesSuccess)
        stream.serialize(_hfpAudioFramesLost)
        stream.serialize(_a2dpAudioFramesSuccess)
        stream.serialize(_a2dpBufferUnderflows)
        stream.serialize(_a2dpBufferOverflows)
        // The channel map is written with an explicit element count instead of a length prefix, so
        // readers must already know it is CHANNEL_MAP0_COUNT bytes long.
        stream.serializeArray(_channelMap0, CHANNEL_MAP0_COUNT)
        stream.serialize(_deviceHandle0)
        stream.serializeArray(_channelMap1, CHANNEL_MAP1_COUNT)
        stream.serialize(_deviceHandle1)
        stream.serialize(_reserved)
        stream.serialize(_hfpAudioFirstTxAttemptSuccess)
        stream.serialize(_hfpAudioFirstTxAttemptFailed)

        return stream.getBytes()
    }

    /**
     * This is overridden because the equals a data class generates would compare the channel-map
     * arrays by reference. Two instances decoded from the same bytes would then be unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as BtClassicRxStatisticsV3

        if (hfpAudioFramesSuccess != other.hfpAudioFramesSuccess) return false
        if (hfpAudioFramesLost != other.hfpAudioFramesLost) return false
        if (a2dpAudioFramesSuccess != other.a2dpAudioFramesSuccess) return false
        if (a2dpBufferUnderflows != other.a2dpBufferUnderflows) return false
        if (a2dpBufferOverflows != other.a2dpBufferOverflows) return false
        // contentEquals compares the arrays element by element. Two maps of 10 identical values
        // are therefore equal even when they are separate array objects.
        if (!channelMap0.contentEquals(other.channelMap0)) return false
        if (deviceHandle0 != other.deviceHandle0) return false
        if (!channelMap1.contentEquals(other.channelMap1)) return false
        if (deviceHandle1 != other.deviceHandle1) return false
        if (reserved != other.reserved) return false
        if (hfpAudioFirstTxAttemptSuccess != other.hfpAudioFirstTxAttemptSuccess) return false
        return hfpAudioFirstTxAttemptFailed == other.hfpAudioFirstTxAttemptFailed
    }

    /**
     * This uses the usual 31-multiplier fold over every field in the same set and order that
     * equals() checks. Arrays are hashed by content, so objects that are equal here also produce
     * equal hash codes.
     */
    override fun hashCode(): Int {
        var result = hfpAudioFramesSuccess.hashCode()
        result = 31 * result + hfpAudioFramesLost.hashCode()
        result = 31 * result + a2dpAudioFramesSuccess.hashCode()
        result = 31 * result + a2dpBufferUnderflows.hashCode()
        result = 31 * result + a2dpBufferOverflows.hashCode()
        result = 31 * result + channelMap0.contentHashCode()
        result = 31 * result + deviceHandle0.hashCode()
        result = 31 * result + channelMap1.contentHashCode()
        result = 31 * result + deviceHandle1.hashCode()
        result = 31 * result + reserved.hashCode()
        result = 31 * result + hfpAudioFirstTxAttemptSuccess.hashCode()
        result = 31 * result + hfpAudioFirstTxAttemptFailed.hashCode()
        return result
    }

    /**
     * contentToString prints the map values as a list such as [1, 2, ...] rather than the array's
     * identity string.
     */
    override fun toString(): String {
        return "BtClassicRxStatisticsV3(hfpAudioFramesSuccess=$hfpAudioFramesSuccess" +
            ", hfpAudioFramesLost=$hfpAudioFramesLost" +
            ", a2dpAudioFramesSuccess=$a2dpAudioFramesSuccess" +
            ", a2dpBufferUnderflows=$a2dpBufferUnderflows" +
            ", a2dpBufferOverflows=$a2dpBufferOverflows" +
            ", channelMap0=${channelMap0.contentToString()}" +
            ", deviceHandle0=$deviceHandle0" +
            ", channelMap1=${channelMap1.contentToString()}" +
            ", deviceHandle1=$deviceHandle1" +
            ", reserved=$reserved" +
            ", hfpAudioFirstTxAttemptSuccess=$hfpAudioFirstTxAttemptSuccess" +
            ", hfpAudioFirstTxAttemptFailed=$hfpAudioFirstTxAttemptFailed)"
    }

    companion object {
        /**
         * These fixed element counts are shared by serialize() and deserializeFrom(). Changing one
         * changes the wire layout and SERIALIZED_BYTE_COUNT.
         */
        const val CHANNEL_MAP0_COUNT = 10
        const val CHANNEL_MAP1_COUNT = 10
        /**
         * This must equal the encoded size of one record. Field widths that follow the type names
         * give 4+4+4+2+2+10+1+10+1+2+4+4 = 48. deserializeArrayFrom() uses this value to step from
         * one record to the next.
         */
        const val SERIALIZED_BYTE_COUNT = 48

        /**
         * Fields are read in exactly the order that serialize() writes them. The default byte
         * order is little-endian, while serialize() takes no default, so callers must pass
         * matching orders on both sides.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): BtClassicRxStatisticsV3 {
            val stream = StreamSerializableStream(bytes, byteOrder = byteOrder)

            return BtClassicRxStatisticsV3(
                hfpAudioFramesSuccess = UInt32.deserializeFrom(stream).get(),
                hfpAudioFramesLost = UInt32.deserializeFrom(stream).get(),
                a2dpAudioFramesSuccess = UInt32.deserializeFrom(stream).get(),
                a2dpBufferUnderflows = UInt16.deserializeFrom(stream).get(),
                a2dpBufferOverflows = UInt16.deserializeFrom(stream).get(),
                channelMap0 = UInt8.deserializeArrayFrom(stream, CHANNEL_MAP0_COUNT).get(),
                deviceHandle0 = UInt8.deserializeFrom(stream).get(),
                channelMap1 = UInt8.deserializeArrayFrom(stream, CHANNEL_MAP1_COUNT).get(),
                deviceHandle1 = UInt8.deserializeFrom(stream).get(),
                reserved = UInt16.deserializeFrom(stream).get(),
                hfpAudioFirstTxAttemptSuccess = UInt32.deserializeFrom(stream).get(),
                hfpAudioFirstTxAttemptFailed = UInt32.deserializeFrom(stream).get()
            )
        }

        /**
         * The bytes are treated as count back-to-back records of SERIALIZED_BYTE_COUNT bytes each.
         * For example, count = 3 reads bytes 0–47, 48–95 and 96–143. A count of 0 returns an empty
         * array.
         */
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<BtClassicRxStatisticsV3> {
            val converted = ArrayList<BtClassicRxStatisticsV3>()

            val stream = StreamSerializableStream(bytes, byteOrder = byteOrder)
            for (I in 0 until count) {
                // Each record gets its own 48-byte slice and a fresh stream from
                // deserializeFrom(). This means a record is always read from a chunk that starts
                // at its own first byte.
                val chunkBytes = stream.getBytes(SERIALIZED_BYTE_COUNT)
                converted.add(deserializeFrom(chunkBytes, byteOrder))
            }

            return converted.toTypedArray()
        }
    }
}
