/*
 * Holds one microphone attenuation flag and converts it to and from bytes through
 * StreamSerializableStream, while kotlinx.serialization sees only the constructor property.
 * Serializing writes the Bool8 built at construction. Reading decodes one Bool8 and rebuilds the
 * class. The array reader splits a buffer into fixed-size chunks and decodes each one.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class MicAttenuationState(
    val isAttenuated: Boolean
) : StructureType {

    @Transient
    private val _isAttenuated: Bool8 = Bool8(isAttenuated)

    companion object {
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): MicAttenuationState {
            val bytesStream = StreamSerializableStream(bytes, byteOrder)
            val _isAttenuated = Bool8.deserializeFrom(bytesStream).get()
            return MicAttenuationState(
                _isAttenuated
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<MicAttenuationState> {
            val result = mutableListOf<MicAttenuationState>()
            val bytesStream = StreamSerializableStream(bytes, byteOrder)
            repeat(count) {
                // Each element takes SERIALIZED_BYTE_COUNT bytes, so a count of 3 reads 3 bytes; a
                // count of 0 returns an empty array.
                val bytesTemp = bytesStream.getBytes(SERIALIZED_BYTE_COUNT)
                val dataTemp = deserializeFrom(bytesTemp, byteOrder)
                result.add(dataTemp)
            }
            return result.toTypedArray()
        }

        const val SERIALIZED_BYTE_COUNT = 1

    }

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val bytesStream = StreamSerializableStream(byteOrder = byteOrder)
        bytesStream.serialize(_isAttenuated)
        return bytesStream.getBytes()
    }

    // Equal only to instances of exactly the same runtime class
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as MicAttenuationState
        return isAttenuated == other.isAttenuated
    }

    override fun hashCode(): Int {
        return isAttenuated.hashCode()
    }

}
