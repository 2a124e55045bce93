/*
 * Converts a Bluetooth Low Energy RX statistics record between typed fields and a fixed 28-byte
 * layout. The constructor turns each public value into a wire-width holder (UInt32, UInt8 or
 * UInt16) stored in transient fields, and serialize writes those holders to a
 * StreamSerializableStream in one fixed order. The companion reads the same order back to rebuild
 * an instance, or cuts a buffer into consecutive 28-byte records. Equality and hashing compare the
 * array fields by content, so a decoded copy equals its source.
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

/** RX statistics structure */
@Serializable
public data class BtLowEnergyRxStatistics(
    public val connEvtSuccess: Long, 
    public val connEvtLost: Long, 
    public val channelMap0: Array<Short>, 
    public val deviceHandle0: Short, 
    public val channelMap1: Array<Short>, 
    public val deviceHandle1: Short, 
    public val channelMap2: Array<Short>, 
    public val deviceHandle2: Short, 
    public val reserved: Int, 
): StructureType {

    /**
     * Writes the fields in the exact order deserializeFrom reads them, so reordering only one side
     * shifts every later field. Each channel map is written with its fixed count of 5 entries.
     */
    public override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_connEvtSuccess)
        stream.serialize(_connEvtLost)
        stream.serializeArray(_channelMap0, CHANNEL_MAP0_COUNT)
        stream.serialize(_deviceHandle0)
        stream.serializeArray(_channelMap1, CHANNEL_MAP1_COUNT)
        stream.serialize(_deviceHandle1)
        stream.serializeArray(_channelMap2, CHANNEL_MAP2_COUNT)
        stream.serialize(_deviceHandle2)
        stream.serialize(_reserved)
        return stream.getBytes()
    }

    /**
     * These wire-width copies are built once at construction and marked Transient, so
     * kotlinx.serialization leaves them out of its own encoding. The arrays are new copies made by
     * map, so changing an element of a public array afterwards does not change what serialize
     * writes.
     */
    @Transient
    private val _connEvtSuccess: UInt32 = UInt32(connEvtSuccess)
    @Transient
    private val _connEvtLost: UInt32 = UInt32(connEvtLost)
    @Transient
    private val _channelMap0: Array<UInt8> = channelMap0.map { UInt8(it) }.toTypedArray()
    @Transient
    private val _deviceHandle0: UInt8 = UInt8(deviceHandle0)
    @Transient
    private val _channelMap1: Array<UInt8> = channelMap1.map { UInt8(it) }.toTypedArray()
    @Transient
    private val _deviceHandle1: UInt8 = UInt8(deviceHandle1)
    @Transient
    private val _channelMap2: Array<UInt8> = channelMap2.map { UInt8(it) }.toTypedArray()
    @Transient
    private val _deviceHandle2: UInt8 = UInt8(deviceHandle2)
    @Transient
    private val _reserved: UInt16 = UInt16(reserved)

    public companion object {

        // Reads nine fields from one stream, so each read starts where the previous one ended. The
        // byte order is little-endian unless one is passed, whereas serialize has no default and
        // needs one.
        public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): BtLowEnergyRxStatistics {
            val stream = StreamSerializableStream(bytes, byteOrder = byteOrder)
            val fieldConnEvtSuccess = UInt32.deserializeFrom(stream).get()
            val fieldConnEvtLost = UInt32.deserializeFrom(stream).get()
            val fieldChannelMap0 = UInt8.deserializeArrayFrom(stream, CHANNEL_MAP0_COUNT).get()
            val fieldDeviceHandle0 = UInt8.deserializeFrom(stream).get()
            val fieldChannelMap1 = UInt8.deserializeArrayFrom(stream, CHANNEL_MAP1_COUNT).get()
            val fieldDeviceHandle1 = UInt8.deserializeFrom(stream).get()
            val fieldChannelMap2 = UInt8.deserializeArrayFrom(stream, CHANNEL_MAP2_COUNT).get()
            val fieldDeviceHandle2 = UInt8.deserializeFrom(stream).get()
            val fieldReserved = UInt16.deserializeFrom(stream).get()
            return BtLowEnergyRxStatistics(
                connEvtSuccess = fieldConnEvtSuccess,
                connEvtLost = fieldConnEvtLost,
                channelMap0 = fieldChannelMap0,
                deviceHandle0 = fieldDeviceHandle0,
                channelMap1 = fieldChannelMap1,
                deviceHandle1 = fieldDeviceHandle1,
                channelMap2 = fieldChannelMap2,
                deviceHandle2 = fieldDeviceHandle2,
                reserved = fieldReserved)
        }

        // Each pass asks the shared stream for the next SERIALIZED_BYTE_COUNT bytes and decodes
        // them as one record, so record n starts at byte 28·n; for a count of 3 the records start
        // at offsets 0, 28 and 56. A count of zero or less returns an empty array.
        public fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<BtLowEnergyRxStatistics> {
            val result: MutableList<BtLowEnergyRxStatistics> = mutableListOf()
            val stream = StreamSerializableStream(bytes, byteOrder = byteOrder)
            if (count > 0) {
                repeat(count) {
                    result += deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder)
                }
            }
            return result.toTypedArray()
        }

        // Sum of the layout: 4 + 4 for the two counters, three groups of 5 map bytes plus 1 handle
        // byte (18), and 2 for reserved, giving 28.
        public const val SERIALIZED_BYTE_COUNT: Int = 28
        public const val CHANNEL_MAP0_COUNT: Int = 5
        public const val CHANNEL_MAP1_COUNT: Int = 5
        public const val CHANNEL_MAP2_COUNT: Int = 5
    }


    /**
     * Overridden because the data class default would compare the Array fields by reference;
     * contentEquals compares their elements instead.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as BtLowEnergyRxStatistics

        if (connEvtSuccess != other.connEvtSuccess) return false
        if (connEvtLost != other.connEvtLost) return false
        if (!channelMap0.contentEquals(other.channelMap0)) return false
        if (deviceHandle0 != other.deviceHandle0) return false
        if (!channelMap1.contentEquals(other.channelMap1)) return false
        if (deviceHandle1 != other.deviceHandle1) return false
        if (!channelMap2.contentEquals(other.channelMap2)) return false
        if (deviceHandle2 != other.deviceHandle2) return false
        if (reserved != other.reserved) return false

        return true
    }

    /**
     * Combines every field with the usual 31 multiplier and uses contentHashCode for the arrays,
     * so instances that are equal by equals also get the same hash.
     */
    public override fun hashCode(): Int {
        var result = connEvtSuccess.hashCode()
        result = 31 * result + connEvtLost.hashCode()
        result = 31 * result + channelMap0.contentHashCode()
        result = 31 * result + deviceHandle0.hashCode()
        result = 31 * result + channelMap1.contentHashCode()
        result = 31 * result + deviceHandle1.hashCode()
        result = 31 * result + channelMap2.contentHashCode()
        result = 31 * result + deviceHandle2.hashCode()
        result = 31 * result + reserved.hashCode()
        return result
    }

}
