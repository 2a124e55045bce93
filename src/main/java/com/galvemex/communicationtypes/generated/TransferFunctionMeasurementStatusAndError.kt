/*
 * Pairs a measurement status with an error cause and converts them to and from a byte form. The
 * constructor wraps each enum's value in a private Enum8. serialize writes these two wrappers into
 * a stream. deserializeFrom reads two Enum8 values in the same order and rebuilds the enums with
 * createFromValue. deserializeArrayFrom decodes elements one after another from a single stream.
 * Equality and hashing compare only status and error.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/** Reports the progress and result of a transfer function measurement. */
@Serializable
data class TransferFunctionMeasurementStatusAndError(
    val status: TransferFunctionMeasurementStatus,
    val error: TransferFunctionMeasurementErrorCause
) : StructureType {
    @Transient
    private val _status = Enum8(status.value)
    @Transient
    private val _error = Enum8(error.getValue())

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // The field order must match deserializeFrom: status first, then error.
        stream.serialize(_status)
        stream.serialize(_error)

        return stream.bytes
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as TransferFunctionMeasurementStatusAndError
        if (status != other.status) return false
        return error == other.error
    }

    override fun hashCode(): Int {
        // Order matters: hashes 3 and 5 give 3*31+5 = 98, but swapped they give 5*31+3 = 158.
        return status.hashCode() * 31 + error.hashCode()
    }

    companion object {
        const val SERIALIZED_BYTE_COUNT = 2

        /**
         * If no byte order is given, the bytes are read as little-endian.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): TransferFunctionMeasurementStatusAndError {
            val stream = StreamSerializableStream(bytes, byteOrder)
            val status = TransferFunctionMeasurementStatus.createFromValue(Enum8.deserializeFrom(stream).get())
            val error = TransferFunctionMeasurementErrorCause.createFromValue(Enum8.deserializeFrom(stream).get())

            return TransferFunctionMeasurementStatusAndError(status, error)
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<TransferFunctionMeasurementStatusAndError> {
            val result = mutableListOf<TransferFunctionMeasurementStatusAndError>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Each pass takes the next SERIALIZED_BYTE_COUNT bytes, so count 3 uses 6 bytes, and
            // count 0 gives an empty array.
            for (i in 0 until count) {
                result.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }
            return result.toTypedArray()
        }
    }
}
