/*
 * Holds one battery measurement record and converts it to and from a fixed binary layout: a flags
 * value, four arrays of 15 values, then the voltage. At construction, each property is wrapped in
 * its wire type (UInt8, UInt16 or Enum8) and kept in a transient field. serialize writes those
 * fields to a StreamSerializableStream in a fixed order, and deserializeFrom reads them back in
 * that same order. deserializeArrayFrom splits a buffer into consecutive fixed-size records.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.controller.internal.get

import java.util.ArrayList

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * kotlinx.serialization sees only the constructor properties, and the flags go through their own
 * serializer.
 */
@Serializable
data class BatteryMeasurementData(
    @Serializable(with = BatteryCompatibilityFlagsSerializer::class)
    val batteryCompatibilityFlags: BatteryCompatibilityFlags,
    val loadPercentage: Array<Short>,
    val measuredRfLevel: Array<Int>,
    val averageCurrent: Array<Int>,
    val rfCurrent: Array<Int>,
    val batteryVoltage: Int,
) :
    StructureType {
    // Wire-format representations used for binary serialization
    @Transient
    private val _batteryCompatibilityFlags = Enum8(batteryCompatibilityFlags.value)

    /**
     * Each load percentage is wrapped as UInt8, unlike the three other arrays, which are wrapped
     * as UInt16.
     */
    @Transient
    private val _loadPercentage = loadPercentage.map { UInt8(it) }.toTypedArray()

    @Transient
    private val _measuredRfLevel = measuredRfLevel.map { UInt16(it) }.toTypedArray()

    @Transient
    private val _averageCurrent = averageCurrent.map { UInt16(it) }.toTypedArray()

    @Transient
    private val _rfCurrent = rfCurrent.map { UInt16(it) }.toTypedArray()

    @Transient
    private val _batteryVoltage = UInt16(batteryVoltage)

    /**
     * The call order here is the wire layout and must match deserializeFrom field for field.
     * Reordering one call shifts every later field.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_batteryCompatibilityFlags)
        stream.serializeArray(_loadPercentage, LOAD_PERCENTAGE_COUNT)
        stream.serializeArray(_measuredRfLevel, MEASURED_RF_LEVEL_COUNT)
        stream.serializeArray(_averageCurrent, AVERAGE_CURRENT_COUNT)
        stream.serializeArray(_rfCurrent, RF_CURRENT_COUNT)
        stream.serialize(_batteryVoltage)
        return stream.bytes
    }

    /**
     * A data class's generated equals compares arrays by reference, so each array's contents are
     * compared explicitly here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as BatteryMeasurementData

        if (batteryCompatibilityFlags != other.batteryCompatibilityFlags) return false
        if (!loadPercentage.contentEquals(other.loadPercentage)) return false
        if (!measuredRfLevel.contentEquals(other.measuredRfLevel)) return false
        if (!averageCurrent.contentEquals(other.averageCurrent)) return false
        if (!rfCurrent.contentEquals(other.rfCurrent)) return false
        return batteryVoltage == other.batteryVoltage
    }

    /**
     * Uses the same contents as equals, so records that are equal also get equal hash codes.
     */
    override fun hashCode(): Int {
        var result = batteryCompatibilityFlags.hashCode()
        result = 31 * result + loadPercentage.contentHashCode()
        result = 31 * result + measuredRfLevel.contentHashCode()
        result = 31 * result + averageCurrent.contentHashCode()
        result = 31 * result + rfCurrent.contentHashCode()
        result = 31 * result + batteryVoltage.hashCode()
        return result
    }

    companion object {
        /**
         * The byte order defaults to little-endian. The caller must pass the order that serialize
         * used, or every multi-byte field is misread.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): BatteryMeasurementData {
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            return BatteryMeasurementData(
                batteryCompatibilityFlags = BatteryCompatibilityFlags.createFromValue(Enum8.deserializeFrom(stream).get()),
                loadPercentage = UInt8.deserializeArrayFrom(stream, LOAD_PERCENTAGE_COUNT).get(),
                measuredRfLevel = UInt16.deserializeArrayFrom(stream, MEASURED_RF_LEVEL_COUNT).get(),
                averageCurrent = UInt16.deserializeArrayFrom(stream, AVERAGE_CURRENT_COUNT).get(),
                rfCurrent = UInt16.deserializeArrayFrom(stream, RF_CURRENT_COUNT).get(),
                batteryVoltage = UInt16.deserializeFrom(stream).get()
            )
        }

        /**
         * Assuming Enum8 and UInt8 take one byte and UInt16 takes two, the size is 1 + 15×1 +
         * 3×15×2 + 2 = 108. This must change whenever a count or field type changes.
         */
        const val SERIALIZED_BYTE_COUNT = 108

        const val LOAD_PERCENTAGE_COUNT = 15

        const val MEASURED_RF_LEVEL_COUNT = 15

        const val AVERAGE_CURRENT_COUNT = 15

        const val RF_CURRENT_COUNT = 15

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<BatteryMeasurementData> {
            val result = ArrayList<BatteryMeasurementData>()
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            for (i in 0 until count) {
                // Each pass takes the next SERIALIZED_BYTE_COUNT bytes and parses them with a
                // fresh stream. Record i therefore starts at byte 108×i; for example, i = 2 covers
                // bytes 216 to 323.
                result.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }
            return result.toTypedArray()
        }
    }
}
