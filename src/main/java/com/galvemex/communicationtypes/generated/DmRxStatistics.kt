/*
 * Holds one fixed-size receive statistics record and converts it to and from raw bytes. The public
 * constructor values are stored as Long, Short and Int, and private wrappers of type UInt32, UInt8
 * and UInt16 built at construction handle the byte encoding. serialize writes the fields to a
 * stream in declaration order, and deserializeFrom reads them back in that same order.
 * deserializeArrayFrom cuts consecutive records of SERIALIZED_BYTE_COUNT bytes from one buffer.
 * equals, hashCode and toString are overridden so that channelMap is compared, hashed and printed
 * by content.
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
data class DmRxStatistics(
    val rxPktSuccess: Long,
    val rxPktLost: Long,
    val audioFramesSuccess: Long,
    val audioFramesLost: Long,
    val channelMap: Array<Short>,
    val deviceHandle: Short,
    val reserved: Int
) : StructureType {

    /**
     * The write order fixes the byte layout and must match the read order in deserializeFrom: four
     * UInt32 (16 bytes), five UInt8 (5), one UInt8 (1) and one UInt16 (2) come to 24 bytes, the
     * value of SERIALIZED_BYTE_COUNT.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val serializableStream = StreamSerializableStream(byteOrder = byteOrder)
        serializableStream.serialize(_rxPktSuccess)
        serializableStream.serialize(_rxPktLost)
        serializableStream.serialize(_audioFramesSuccess)
        serializableStream.serialize(_audioFramesLost)
        // The item count passed is always the constant CHANNEL_MAP_COUNT, not the length of the
        // array held by this instance.
        serializableStream.serializeArray(_channelMap, CHANNEL_MAP_COUNT)
        serializableStream.serialize(_deviceHandle)
        serializableStream.serialize(_reserved)
        return serializableStream.getBytes()
    }

    companion object {

        /**
         * The number of array items in the `channelMap` field.
         */
        const val CHANNEL_MAP_COUNT = 5

        /**
         * The number of bytes required to represent an instance of this type.
         */
        const val SERIALIZED_BYTE_COUNT = 24

        /**
         * Deserializes an instance of [DmRxStatistics] from the given raw bytes.
         * @param [bytes] The raw bytes.
         * @param [byteOrder] The byte order. Defaults to [ByteOrder.LITTLE_ENDIAN].
         * @return The deserialized structure.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): DmRxStatistics {
            // Each deserializeFrom call below reads from this shared stream, so the order of the
            // named arguments has to follow the field order used in serialize.
            val serializableStream = StreamSerializableStream(bytes, byteOrder)
            return DmRxStatistics(
                rxPktSuccess = UInt32.deserializeFrom(serializableStream).get(),
                rxPktLost = UInt32.deserializeFrom(serializableStream).get(),
                audioFramesSuccess = UInt32.deserializeFrom(serializableStream).get(),
                audioFramesLost = UInt32.deserializeFrom(serializableStream).get(),
                channelMap = UInt8.deserializeArrayFrom(serializableStream, CHANNEL_MAP_COUNT).get(),
                deviceHandle = UInt8.deserializeFrom(serializableStream).get(),
                reserved = UInt16.deserializeFrom(serializableStream).get()
            )
        }

        /**
         * Deserializes an array of [DmRxStatistics] from the given raw bytes.
         * @param [bytes] The raw bytes.
         * @param [count] The number of structures to read.
         * @param [byteOrder] The byte order. Defaults to [ByteOrder.LITTLE_ENDIAN].
         * @return The [Array] of deserialized structures.
         */
        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<DmRxStatistics> {
            // A count of zero or less skips the loop and returns an empty array.
            val items = mutableListOf<DmRxStatistics>()
            val serializableStream = StreamSerializableStream(bytes, byteOrder)
            if (count > 0) {
                // Every pass takes the next SERIALIZED_BYTE_COUNT bytes from the one stream, so
                // item i begins at byte 24*i; for example, a count of 3 reads bytes 0 to 71.
                repeat(count){
                    items.add(
                        DmRxStatistics.deserializeFrom(
                            bytes = serializableStream.getBytes(SERIALIZED_BYTE_COUNT),
                            byteOrder = byteOrder
                        )
                    )
                }
            }
            return items.toTypedArray()
        }
    }

    /**
     * Each wrapper is built once, when the object is constructed, from the matching public value,
     * and is not rebuilt on each serialize call.
     */
    @Transient
    private val _rxPktSuccess: UInt32 = UInt32(rxPktSuccess)

    @Transient
    private val _rxPktLost: UInt32 = UInt32(rxPktLost)

    @Transient
    private val _audioFramesSuccess: UInt32 = UInt32(audioFramesSuccess)

    @Transient
    private val _audioFramesLost: UInt32 = UInt32(audioFramesLost)

    /**
     * channelMap is converted element by element into a new array of UInt8 wrappers.
     */
    @Transient
    private val _channelMap: Array<UInt8> = channelMap.map { UInt8(it) }.toTypedArray()

    @Transient
    private val _deviceHandle: UInt8 = UInt8(deviceHandle)

    @Transient
    private val _reserved: UInt16 = UInt16(reserved)

    /**
     * This override is needed because the default data class equals compares the channelMap arrays
     * by reference; contentEquals compares them element by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DmRxStatistics) return false
        return this::class == other::class
                && this.rxPktSuccess == other.rxPktSuccess
                && this.rxPktLost == other.rxPktLost
                && this.audioFramesSuccess == other.audioFramesSuccess
                && this.audioFramesLost == other.audioFramesLost
                && this.channelMap.contentEquals(other.channelMap)
                && this.deviceHandle == other.deviceHandle
                && this.reserved == other.reserved
    }

    override fun hashCode(): Int {
        var result = rxPktSuccess.hashCode()
        result = 31 * result + rxPktLost.hashCode()
        result = 31 * result + audioFramesSuccess.hashCode()
        result = 31 * result + audioFramesLost.hashCode()
        // contentHashCode keeps hashCode consistent with the content-based equals, so instances
        // with equal channelMap elements get the same hash.
        result = 31 * result + channelMap.contentHashCode()
        result = 31 * result + deviceHandle.hashCode()
        result = 31 * result + reserved.hashCode()
        return result
    }

    override fun toString(): String {
        // contentToString prints the channelMap elements themselves instead of the array's
        // identity string.
        return "DmRxStatistics(rxPktSuccess=$rxPktSuccess, rxPktLost=$rxPktLost, audioFramesSuccess=$audioFramesSuccess, audioFramesLost=$audioFramesLost, channelMap=${channelMap.contentToString()}, deviceHandle=$deviceHandle, reserved=$reserved)"
    }
}
