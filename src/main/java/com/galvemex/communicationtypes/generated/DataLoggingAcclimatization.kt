/*
 * Holds one hours-of-operation count and converts it to and from a 2-byte binary form. The Int is
 * wrapped in a UInt16 when the object is built, and serialize writes that wrapper through
 * StreamSerializableStream. deserializeFrom reads one UInt16 back. deserializeArrayFrom cuts a
 * buffer into fixed-size records and decodes each one. Byte order defaults to little endian on
 * both paths.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DataLoggingAcclimatization(
    val automaticAcclimatizationHoursOfOperation: Int
): StructureType {
    companion object {
        /**
         * Size in bytes of one encoded record; deserializeArrayFrom moves ahead by this much per
         * element.
         */
        const val SERIALIZED_BYTE_COUNT = 2
        fun deserializeFrom(data: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): DataLoggingAcclimatization {
            val _serializableStream = StreamSerializableStream(data, byteOrder)
            val _automaticAcclimatizationHoursOfOperation = UInt16.deserializeFrom(_serializableStream).get()

            return DataLoggingAcclimatization(
                automaticAcclimatizationHoursOfOperation = _automaticAcclimatizationHoursOfOperation,
            )
        }
        fun deserializeArrayFrom(data: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<DataLoggingAcclimatization> {
            val results = mutableListOf<DataLoggingAcclimatization>()
            val _serializableStream = StreamSerializableStream(data, byteOrder)
            // For count 3, bytes 0–1, 2–3 and 4–5 are decoded in turn; a count of zero or below
            // gives an empty array.
            if (count > 0) for (i in 1..count) { results.add(deserializeFrom(_serializableStream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))}
            return results.toTypedArray()
        }
    }
    /**
     * Left out of kotlinx serialization, so only the plain Int is encoded there; the binary
     * serialize path uses this wrapper.
     */
    @Transient
    private val _automaticAcclimatizationHoursOfOperation: UInt16 = UInt16(automaticAcclimatizationHoursOfOperation)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val _serializableStream = StreamSerializableStream(byteOrder = byteOrder)
        _serializableStream.serialize(_automaticAcclimatizationHoursOfOperation)
        return _serializableStream.getBytes()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as DataLoggingAcclimatization
        // Only the Int field is compared.
        return automaticAcclimatizationHoursOfOperation == other.automaticAcclimatizationHoursOfOperation
    }
}
