/*
 * Converts a transfer-function measurement record between its two fields and a byte array, while
 * kotlinx serialization handles only the plain fields. serialize writes sumNumber and then
 * inputShift through wire wrappers built at construction. deserializeFrom reads them back in that
 * same order, so the two methods must stay in step.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import com.galvemex.communicationtypes.controller.internal.UInt8
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class TransferFunctionMeasurementInformation (
    val sumNumber: Int,
    val inputShift: Short
) : StructureType {
    companion object {
        /**
         * Fixed width of one record, used to slice arrays, so it must equal the number of bytes
         * that serialize writes.
         */
        const val SERIALIZED_BYTE_COUNT = 3

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): TransferFunctionMeasurementInformation {
            val stream = StreamSerializableStream(bytes, byteOrder)

            val sumNumber = UInt16.deserializeFrom(stream).get()
            val inputShift = UInt8.deserializeFrom(stream).get()

            return TransferFunctionMeasurementInformation(sumNumber, inputShift)
        }

        /**
         * Reads count consecutive records, each from its own SERIALIZED_BYTE_COUNT-byte slice of
         * one shared stream; a count of zero or less gives an empty array because 1..count is then
         * empty.
         */
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<TransferFunctionMeasurementInformation> {
            val result = mutableListOf<TransferFunctionMeasurementInformation>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            for (index in 1..count) {
                result.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }
            return result.toTypedArray()
        }
    }

    // Wire-format representations, excluded from kotlinx serialization
    @Transient
    private val _sumNumber = UInt16(sumNumber)
    @Transient
    private val _inputShift = UInt8(inputShift)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)

        stream.serialize(_sumNumber)
        stream.serialize(_inputShift)

        return stream.getBytes()
    }
}
