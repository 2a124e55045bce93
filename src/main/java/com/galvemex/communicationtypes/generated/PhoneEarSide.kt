/*
 * Carries one boolean flag to and from bytes: the constructor wraps the flag in a Bool8, serialize
 * writes that wrapper through a StreamSerializableStream, and the companion reads one element or
 * an array back, with little-endian as the default byte order.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class PhoneEarSide(val isPhoneEarSide: Boolean): StructureType {
    /**
     * Transient keeps this derived wrapper out of kotlinx serialization; its initializer builds it
     * from isPhoneEarSide for each new instance.
     */
    @Transient
    private val _isPhoneEarSide = Bool8(isPhoneEarSide)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)

        stream.serialize(_isPhoneEarSide)

        return stream.bytes
    }

    /**
     * Equality and hashCode use only the boolean, so the Bool8 wrapper never affects comparison.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as PhoneEarSide

        return isPhoneEarSide == other.isPhoneEarSide
    }

    override fun hashCode(): Int {
        return isPhoneEarSide.hashCode()
    }

    companion object {
        /**
         * This is the width of one element, and deserializeArrayFrom cuts the input by it.
         */
        const val SERIALIZED_BYTE_COUNT = 1

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): PhoneEarSide {
            val stream = StreamSerializableStream(bytes, byteOrder)

            val _isPhoneEarSide = Bool8.deserializeFrom(stream).get()

            return PhoneEarSide(isPhoneEarSide = _isPhoneEarSide)
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<PhoneEarSide> {
            val result = mutableListOf<PhoneEarSide>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // A count of zero or less yields an empty array; a count of 3 calls getBytes(1) three
            // times and decodes each slice.
            if (count > 0) {
                for (i in 0 until count) {
                    result.add(deserializeFrom(stream.getBytes(PhoneEarSide.SERIALIZED_BYTE_COUNT), byteOrder))
                }
            }
            return result.toTypedArray()
        }
    }
}
