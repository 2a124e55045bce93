/*
 * Encodes and decodes a fixed 38-byte Bluetooth Classic receive-statistics record. The constructor
 * takes plain Kotlin numbers, and building an instance wraps each one in an unsigned type of
 * matching width. The serialize method writes those wrappers in a set order through a
 * StreamSerializableStream. The companion reads them back in that same order, so any change to the
 * field order must be made in both serialize and deserializeFrom, and SERIALIZED_BYTE_COUNT must
 * be kept in step. Equality and hashing use the constructor values, not the wrappers.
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

@Serializable
data class BtClassicRxStatisticsV2(
    val hfpAudioFramesSuccess: Long,
    val hfpAudioFramesLost: Long,
    val a2dpAudioFramesSuccess: Long,
    val a2dpBufferUnderflows: Int,
    val a2dpBufferOverflows: Int,
    val channelMap0: Array<Short>,
    val deviceHandle0: Short,
    val channelMap1: Array<Short>,
    val deviceHandle1: Short
) : StructureType {
    /**
     * These wrappers are built once, when the instance is constructed. Transient keeps them out of
     * kotlinx serialization, so only the constructor properties appear in that form.
     */
    @Transient
    private val _hfpAudioFramesSuccess = UInt32(hfpAudioFramesSuccess)
    @Transient
    private val _hfpAudioFramesLost = UInt32(hfpAudioFramesLost)
    @Transient
    private val _a2dpAudioFramesSuccess = UInt32(a2dpAudioFramesSuccess)
    @Transient
    private val _a2dpBufferUnderflows = UInt16(a2dpBufferUnderflows)
    @Transient
    private val _a2dpBufferOverflows = UInt16(a2dpBufferOverflows)

    /**
     * Each Short element becomes one byte-wide wrapper, so a channel map adds one byte per element
     * to the binary record.
     */
    @Transient
    private val _channelMap0 = channelMap0.map { UInt8(it) }.toTypedArray()
    @Transient
    private val _deviceHandle0 = UInt8(deviceHandle0)

    @Transient
    private val _channelMap1 = channelMap1.map { UInt8(it) }.toTypedArray()
    @Transient
    private val _deviceHandle1 = UInt8(deviceHandle1)

    /**
     * The order of these calls sets the binary layout: three 4-byte counters, then two 2-byte
     * counters, then each channel map followed by its device handle. Both maps are written with
     * their fixed count of 10.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val serializableStream = StreamSerializableStream(byteOrder = byteOrder)
        serializableStream.serialize(_hfpAudioFramesSuccess)
        serializableStream.serialize(_hfpAudioFramesLost)
        serializableStream.serialize(_a2dpAudioFramesSuccess)
        serializableStream.serialize(_a2dpBufferUnderflows)
        serializableStream.serialize(_a2dpBufferOverflows)
        serializableStream.serializeArray(_channelMap0, CHANNEL_MAP0_COUNT)
        serializableStream.serialize(_deviceHandle0)
        serializableStream.serializeArray(_channelMap1, CHANNEL_MAP1_COUNT)
        serializableStream.serialize(_deviceHandle1)

        return serializableStream.getBytes()
    }

    // Arrays are compared by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as BtClassicRxStatisticsV2

        if (hfpAudioFramesSuccess != other.hfpAudioFramesSuccess) return false
        if (hfpAudioFramesLost != other.hfpAudioFramesLost) return false
        if (a2dpAudioFramesSuccess != other.a2dpAudioFramesSuccess) return false
        if (a2dpBufferUnderflows != other.a2dpBufferUnderflows) return false
        if (a2dpBufferOverflows != other.a2dpBufferOverflows) return false
        if (!channelMap0.contentEquals(other.channelMap0)) return false
        if (deviceHandle0 != other.deviceHandle0) return false
        if (!channelMap1.contentEquals(other.channelMap1)) return false
        return deviceHandle1 == other.deviceHandle1
    }

    /**
     * Combines the fields with the usual multiplier of 31. The arrays use contentHashCode, so two
     * instances that are equal under equals also produce the same hash.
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
        return result
    }

    companion object {
        /**
         * This is the sum of the field widths: 3×4 + 2×2 + 10×1 + 1 + 10×1 + 1 = 38.
         */
        const val SERIALIZED_BYTE_COUNT = 38
        const val CHANNEL_MAP0_COUNT = 10
        const val CHANNEL_MAP1_COUNT = 10

        /**
         * Uses little-endian order unless another is given. Fields must be read in exactly the
         * order serialize writes them. Each value is unwrapped with get to rebuild the plain
         * constructor arguments.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): BtClassicRxStatisticsV2 {
            val readStream = StreamSerializableStream(bytes, byteOrder)
            val _hfpAudioFramesSuccess = UInt32.deserializeFrom(readStream)
            val _hfpAudioFramesLost = UInt32.deserializeFrom(readStream)
            val _a2dpAudioFramesSuccess = UInt32.deserializeFrom(readStream)
            val _a2dpBufferUnderflows = UInt16.deserializeFrom(readStream)
            val _a2dpBufferOverflows = UInt16.deserializeFrom(readStream)
            val _channelMap0 = UInt8.deserializeArrayFrom(readStream, CHANNEL_MAP0_COUNT).get()
            val _deviceHandle0 = UInt8.deserializeFrom(readStream)
            val _channelMap1 = UInt8.deserializeArrayFrom(readStream, CHANNEL_MAP1_COUNT).get()
            val _deviceHandle1 = UInt8.deserializeFrom(readStream)

            return BtClassicRxStatisticsV2(
                _hfpAudioFramesSuccess.get(),
                _hfpAudioFramesLost.get(),
                _a2dpAudioFramesSuccess.get(),
                _a2dpBufferUnderflows.get(),
                _a2dpBufferOverflows.get(),
                _channelMap0,
                _deviceHandle0.get(),
                _channelMap1,
                _deviceHandle1.get()
            )
        }

        /**
         * Splits a buffer of packed records into count instances. Each instance is decoded from
         * its own 38-byte slice, using the same byte order.
         */
        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<BtClassicRxStatisticsV2> {
            val result = mutableListOf<BtClassicRxStatisticsV2>()
            val readStream = StreamSerializableStream(bytes, byteOrder)
            // A count of zero or less skips the loop and returns an empty array.
            if (count > 0) {
                for (i in 1..count) {
                    // Every pass takes the next 38 bytes from the shared stream. The second record
                    // therefore starts at offset 38 and the third at offset 76.
                    result.add(deserializeFrom(readStream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
                }
            }
            return result.toTypedArray()
        }
    }
}
