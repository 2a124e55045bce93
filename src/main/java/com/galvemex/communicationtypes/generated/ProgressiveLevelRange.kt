/*
 * Holds three signed byte values (a lower limit, an upper limit and a nominal value) and converts
 * them to and from a three-byte form. Serializing wraps each value in SInt8 and writes the three
 * to a StreamSerializableStream in that order. Deserializing reads them back in the same order.
 * The array reader splits a buffer into records of three bytes each.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ProgressiveLevelRange(

    val lowerLimit: Byte,

    val upperLimit: Byte,

    val nominal: Byte

) : StructureType {

    /**
     * Marked transient so the kotlinx serializer writes only the three plain bytes; these wrappers
     * are built from the constructor values and used only by serialize.
     */
    @Transient
    private val _lowerLimit = SInt8(lowerLimit)

    @Transient
    private val _upperLimit = SInt8(upperLimit)

    @Transient
    private val _nominal = SInt8(nominal)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        // The write order here (lower, upper, nominal) must match the read order in
        // deserializeFrom, or fields would swap when read back.
        with(StreamSerializableStream(byteOrder = byteOrder)) {
            serialize(_lowerLimit)
            serialize(_upperLimit)
            serialize(_nominal)
            return getBytes()
        }
    }

    /**
     * Equality and hashing use only the three constructor bytes, so the transient wrappers play no
     * part.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as ProgressiveLevelRange

        if (lowerLimit != other.lowerLimit) return false
        if (upperLimit != other.upperLimit) return false
        return nominal == other.nominal
    }

    override fun hashCode(): Int {
        var result = lowerLimit.hashCode()
        result = 31 * result + upperLimit.hashCode()
        result = 31 * result + nominal.hashCode()
        return result
    }

    companion object {

        const val SERIALIZED_BYTE_COUNT = 3

        /**
         * Without an explicit byte order this uses little-endian.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN ) = with(StreamSerializableStream(bytes, byteOrder)) {
            ProgressiveLevelRange(
                lowerLimit = SInt8.deserializeFrom(this).get(),
                upperLimit = SInt8.deserializeFrom(this).get(),
                nominal = SInt8.deserializeFrom(this).get()
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN) = mutableListOf<ProgressiveLevelRange>().apply {
            val stream = StreamSerializableStream(bytes, byteOrder)
            repeat(count) {
                // Each pass takes three bytes from one shared stream, so a count of 2 decodes two
                // records from six bytes.
                add(deserializeFrom(stream.getBytes(3), byteOrder))
            }
        }.toTypedArray()
    }
}
