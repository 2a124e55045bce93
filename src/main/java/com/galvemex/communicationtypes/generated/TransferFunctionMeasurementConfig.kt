/*
 * Holds the settings of a transfer-function measurement and converts them to and from a 6-byte
 * record. The record holds a signal selection enum, a sum number, an input shift and a measurement
 * duration. Values are wrapped once at construction as Enum8, UInt16, UInt8 and UInt16. serialize
 * writes them in declaration order, and deserializeFrom reads that same order, rebuilding the enum
 * through createFromValue. deserializeArrayFrom slices a buffer into 6-byte records for
 * deserializeFrom.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import com.galvemex.communicationtypes.controller.internal.UInt8

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class TransferFunctionMeasurementConfig(
    val signalSelection: TransferFunctionMeasurementSignalSelection,
    val sumNumber: Int,
    val inputShift: Short,
    val measurementDuration: Int,
) : StructureType {
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order is the wire layout; deserializeFrom reads the fields in the same order.
        stream.serialize(_signalSelection)
        stream.serialize(_sumNumber)
        stream.serialize(_inputShift)
        stream.serialize(_measurementDuration)
        return stream.bytes
    }

    // Binary wire-format wrappers; excluded from kotlinx serialization
    @Transient
    private val _signalSelection = Enum8(signalSelection.value)
    @Transient
    private val _sumNumber = UInt16(sumNumber)
    /**
     * Short holds the unsigned byte range of 0..255, which Byte cannot.
     */
    @Transient
    private val _inputShift = UInt8(inputShift)
    @Transient
    private val _measurementDuration = UInt16(measurementDuration)

    companion object {
        // 6 = 1 + 2 + 1 + 2 for the four fields.
        const val SERIALIZED_BYTE_COUNT: Int = 6

        // Offsets are: signalSelection 0, sumNumber 1–2, inputShift 3, measurementDuration 4–5.
        // The fields are packed with no alignment padding, so sumNumber starts at an odd offset.
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): TransferFunctionMeasurementConfig {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return TransferFunctionMeasurementConfig(
                signalSelection = TransferFunctionMeasurementSignalSelection.createFromValue(Enum8.deserializeFrom(stream).get()),
                sumNumber = UInt16.deserializeFrom(stream).get(),
                inputShift = UInt8.deserializeFrom(stream).get(),
                measurementDuration = UInt16.deserializeFrom(stream).get(),
            )
        }

        // The buffer must hold count × 6 bytes. For example, a count of 3 needs 18 bytes. A count
        // of 0 returns an empty array.
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<TransferFunctionMeasurementConfig> {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Records sit back to back, each decoded from its own next SERIALIZED_BYTE_COUNT bytes.
            return Array(count) { deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder) }
        }
    }
}
