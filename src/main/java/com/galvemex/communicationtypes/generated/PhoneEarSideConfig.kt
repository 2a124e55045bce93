/*
 * Converts a single phone-ear-side flag to and from bytes. At construction, the flag is wrapped in
 * a Bool8, and serialize writes that wrapper through a StreamSerializableStream in the caller's
 * byte order. deserializeFrom reads a Bool8 back and rebuilds the config from it.
 * deserializeArrayFrom decodes repeated fixed-size records.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class PhoneEarSideConfig(
    val isPhoneEarSide: Boolean
) : StructureType {
    // Wire representation of the flag; not part of the serialized form
    @Transient
    private val _isPhoneEarSide: Bool8 = Bool8(isPhoneEarSide)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_isPhoneEarSide)
        return stream.getBytes()
    }

    /**
     * Equality rests only on isPhoneEarSide, and hashCode uses the same field, so the derived wire
     * field never affects comparisons.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as PhoneEarSideConfig

        return isPhoneEarSide == other.isPhoneEarSide
    }

    override fun hashCode(): Int {
        return isPhoneEarSide.hashCode()
    }

    companion object {
        const val SERIALIZED_BYTE_COUNT = 1

        /**
         * When no byte order is given, little-endian is assumed, so it should match the order used
         * in serialize.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): PhoneEarSideConfig {
            val stream = StreamSerializableStream(bytes, byteOrder)

            val _isPhoneEarSide = Bool8.deserializeFrom(stream)

            return PhoneEarSideConfig(
                _isPhoneEarSide.get()
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<PhoneEarSideConfig> {
            val deserializedArray = mutableListOf<PhoneEarSideConfig>()
            val stream = StreamSerializableStream(bytes, byteOrder)

            // A zero or negative count skips reading and returns an empty array. A count of 3
            // requests 3 one-byte slices.
            if (count > 0) {
                repeat(count) {
                    deserializedArray.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
                }
            }

            return deserializedArray.toTypedArray()
        }
    }
}
