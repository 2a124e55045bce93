/*
 * Converts a 4-byte data-logging correction slot between Kotlin values and bytes. Two foreign keys
 * and a correction value each supply their own raw wire wrapper, and serialize writes those
 * wrappers in field order. deserializeFrom reads two UInt8 values and one SInt16 in that same
 * order, then rebuilds each semantic type from its wrapper.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.SInt16
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.DataLoggingCorrection
import com.galvemex.communicationtypes.semantictypes.ForeignKey

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DataLoggingSlotCorrection(
    val situationForeignKey: ForeignKey,
    val scenarioContextForeignKey: ForeignKey,
    val averageStepCorrection: DataLoggingCorrection,
) : StructureType {
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order is the wire layout; deserializeFrom reads the fields in the same order.
        stream.serialize(_situationForeignKey)
        // Both keys are one UInt8 each, so swapping these two lines, or the matching reads, would
        // swap the situation and scenario-context keys with no error.
        stream.serialize(_scenarioContextForeignKey)
        stream.serialize(_averageStepCorrection)
        return stream.bytes
    }

    // Binary wire-format wrappers; excluded from kotlinx serialization
    @Transient
    private val _situationForeignKey = situationForeignKey.rawValue
    @Transient
    private val _scenarioContextForeignKey = scenarioContextForeignKey.rawValue
    @Transient
    private val _averageStepCorrection = averageStepCorrection.rawValue

    companion object {
        /**
         * 4 = 1 byte for each of the two UInt8 foreign keys + 2 bytes for the SInt16 correction.
         */
        const val SERIALIZED_BYTE_COUNT: Int = 4

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): DataLoggingSlotCorrection {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return DataLoggingSlotCorrection(
                situationForeignKey = ForeignKey(UInt8.deserializeFrom(stream)),
                scenarioContextForeignKey = ForeignKey(UInt8.deserializeFrom(stream)),
                averageStepCorrection = DataLoggingCorrection(SInt16.deserializeFrom(stream)),
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<DataLoggingSlotCorrection> {
            // With count 2, the slots are cut from bytes 0–3 and 4–7.
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Records sit back to back, each decoded from its own next SERIALIZED_BYTE_COUNT bytes.
            return Array(count) { deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder) }
        }
    }
}
