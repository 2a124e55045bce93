/*
 * Maps a fixed block of 20 signed 16-bit wire values to and from an array of XDomainValue.
 * Decoding reads the values from a stream over the given bytes and wraps them. Encoding writes the
 * raw values that were cached in the transient field when the object was built. The array decoder
 * cuts one 40-byte record per element from a shared stream. Equals and hashCode compare array
 * contents, because data class equality on arrays would compare only references.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.SInt16
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.semantictypes.XDomainValue
import com.galvemex.communicationtypes.semantictypes.toXDomainValueArray
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class XDomChar(
    val characteristic: Array<XDomainValue>,
) : StructureType {
    // Raw wire values, kept out of the serialized form
    @Transient
    private val _characteristic: Array<SInt16> = characteristic.map { it.rawValue }.toTypedArray()

    companion object {
        const val CHARACTERISTIC_COUNT = 20

        // 20 values at 2 bytes each give 40, and the array decoder uses this as the stride between
        // records.
        const val SERIALIZED_BYTE_COUNT = 40

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): XDomChar {
            val stream = StreamSerializableStream(bytes, byteOrder)
            val characteristic = SInt16.deserializeArrayFrom(stream, 20).toXDomainValueArray()
            return XDomChar(
                characteristic
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<XDomChar> {
            val results = mutableListOf<XDomChar>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // A count of zero or less skips the loop, so the result is an empty array.
            if (count > 0)
                for (i in 1..count)
                    results.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))

            return results.toTypedArray()
        }

    }

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serializeArray(_characteristic, 20)
        return stream.bytes
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as XDomChar

        if (!characteristic.contentEquals(other.characteristic)) return false

        return true
    }

    override fun hashCode(): Int {
        return characteristic.contentHashCode()
    }


}
