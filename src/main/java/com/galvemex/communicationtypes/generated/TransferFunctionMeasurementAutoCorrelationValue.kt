/*
 * Holds one auto-correlation result of a transfer-function measurement as a Q0_47 value stored as
 * six raw bytes. serialize writes the six UInt8 elements of its rawValue. deserializeFrom reads
 * six bytes back into a new Q0_47, and deserializeArrayFrom slices a buffer into 6-byte records
 * for it.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.Q0_47

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class TransferFunctionMeasurementAutoCorrelationValue(
    val autoCorrelation: Q0_47,
) : StructureType {
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order is the wire layout; deserializeFrom reads the fields in the same order.
        stream.serializeArray(_autoCorrelation, 6)
        // The output is exactly the six raw elements, with no length prefix or other framing.
        return stream.bytes
    }

    // Binary wire-format wrappers; excluded from kotlinx serialization
    @Transient
    private val _autoCorrelation = autoCorrelation.rawValue

    companion object {
        /**
         * Six one-byte elements make a 6-byte record.
         */
        const val SERIALIZED_BYTE_COUNT: Int = 6

        /**
         * byteOrder has no effect on this record, because every element is a single byte.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): TransferFunctionMeasurementAutoCorrelationValue {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return TransferFunctionMeasurementAutoCorrelationValue(
                autoCorrelation = Q0_47(UInt8.deserializeArrayFrom(stream, 6)),
            )
        }

        /**
         * The buffer must hold count × 6 bytes. For example, 4 values need 24 bytes, read as
         * slices starting at offsets 0, 6, 12 and 18.
         */
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<TransferFunctionMeasurementAutoCorrelationValue> {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Records sit back to back, each decoded from its own next SERIALIZED_BYTE_COUNT bytes.
            return Array(count) { deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder) }
        }
    }
}
