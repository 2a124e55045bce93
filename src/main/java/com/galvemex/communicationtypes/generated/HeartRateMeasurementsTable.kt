package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt24
import com.galvemex.communicationtypes.controller.internal.UInt32
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.Percent

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * One heart rate measurement: boot cycle, start time in seconds, rate, quality and measurement mode.
 */
@Serializable
data class HeartRateMeasurementsTable(
    val bootCycleId: Long,
    val startTime: Int,
    val heartRate: Short,
    val qualityFactor: Percent,
    val measurementMode: HeartRateMeasurementMode,
) : StructureType {
    /**
     * serialize packs the five fields into 10 bytes, in the same order deserializeFrom unpacks
     * them.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order is the wire layout; deserializeFrom reads the fields in the same order.
        stream.serialize(_bootCycleId)
        stream.serialize(_startTime)
        stream.serialize(_heartRate)
        stream.serialize(_qualityFactor)
        stream.serialize(_measurementMode)
        return stream.bytes
    }

    // Binary wire-format wrappers; excluded from kotlinx serialization
    @Transient
    private val _bootCycleId = UInt32(bootCycleId)
    /**
     * The start time is written with the three-byte UInt24 wrapper, not four bytes like
     * bootCycleId.
     */
    @Transient
    private val _startTime = UInt24(startTime)
    @Transient
    private val _heartRate = UInt8(heartRate)
    @Transient
    private val _qualityFactor = qualityFactor.rawValue
    /**
     * Only the numeric value of the mode is written; reading maps it back through
     * HeartRateMeasurementMode.createFromValue.
     */
    @Transient
    private val _measurementMode = Enum8(measurementMode.value)

    companion object {
        // 10 = 4 bytes for the UInt32 boot cycle + 3 for the UInt24 start time + 1 for the heart
        // rate + 1 for the Percent + 1 for the Enum8 mode.
        const val SERIALIZED_BYTE_COUNT: Int = 10

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): HeartRateMeasurementsTable {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return HeartRateMeasurementsTable(
                bootCycleId = UInt32.deserializeFrom(stream).get(),
                startTime = UInt24.deserializeFrom(stream).get(),
                heartRate = UInt8.deserializeFrom(stream).get(),
                qualityFactor = Percent(UInt8.deserializeFrom(stream)),
                measurementMode = HeartRateMeasurementMode.createFromValue(Enum8.deserializeFrom(stream).get()),
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<HeartRateMeasurementsTable> {
            // With count 2, the measurements come from bytes 0–9 and 10–19.
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Records sit back to back, each decoded from its own next SERIALIZED_BYTE_COUNT bytes.
            return Array(count) { deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder) }
        }
    }
}
