/*
 * Converts a set of three signed 8-bit values (lower limit, upper limit, nominal) to and from a
 * byte stream through StreamSerializableStream, wrapping each value as SInt8. serialize writes the
 * fields as lower, upper, nominal, and deserializeFrom reads them back in that same order, so the
 * two must change together. deserializeArrayFrom splits a buffer into fixed-size records of
 * SERIALIZED_BYTE_COUNT bytes each.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class VolumeRange(
    val lowerLimit: Byte,
    val upperLimit: Byte,
    val nominal: Byte
    ) : StructureType {

    @Transient
    private val _lowerLimit: SInt8 = SInt8(lowerLimit)

    @Transient
    private val _upperLimit: SInt8 = SInt8(upperLimit)

    @Transient
    private val _nominal: SInt8 = SInt8(nominal)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        StreamSerializableStream(byteOrder = byteOrder).let { stream ->
            stream.serialize(_lowerLimit)
            stream.serialize(_upperLimit)
            stream.serialize(_nominal)
            return stream.getBytes()
        }
    }

    /**
     * Compares only the three Byte properties, never the SInt8 wrappers derived from them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as VolumeRange

        if (lowerLimit != other.lowerLimit) return false
        if (upperLimit != other.upperLimit) return false
        return nominal == other.nominal
    }

    companion object {
        /**
         * One byte per SInt8 field, so each record is 3 bytes.
         */
        const val SERIALIZED_BYTE_COUNT = 1 + 1 + 1

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): VolumeRange {
            StreamSerializableStream(bytes, byteOrder).let { stream ->
                val lowerLimit = SInt8.deserializeFrom(stream).get()
                val upperLimit = SInt8.deserializeFrom(stream).get()
                val nominal = SInt8.deserializeFrom(stream).get()
                return VolumeRange(
                    lowerLimit = lowerLimit,
                    upperLimit = upperLimit,
                    nominal = nominal
                )
            }
        }

        /**
         * Each pass hands the next 3-byte slice to deserializeFrom; for example, count 2 decodes
         * bytes 0–2, then bytes 3–5.
         */
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<VolumeRange> {
            val result = mutableListOf<VolumeRange>()
            val stream = StreamSerializableStream(bytes, byteOrder)

            // A zero or negative count returns an empty array.
            if (count > 0) {
                (0 until count).forEach { _ ->
                    result.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
                }
            }

            return result.toTypedArray()
        }
    }

}
