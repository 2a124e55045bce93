/*
 * Wraps one SsmpGestureAuthState enum value so it can be written to bytes and read back as a
 * one-byte Enum8 structure. serialize pushes the cached Enum8 through a StreamSerializableStream
 * in the chosen byte order. deserializeFrom reverses this from a byte array, and
 * deserializeArrayFrom slices a buffer into consecutive one-byte records.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class SsmpGestureAuthStateBox(
    val ssmpGestureAuthState: SsmpGestureAuthState
) : StructureType {
    /**
     * Transient keeps this cached Enum8 copy out of kotlinx serialization, so only the enum
     * property itself is encoded there.
     */
    @Transient private val _ssmpGestureAuthState = 
        Enum8(ssmpGestureAuthState.value)

    override fun serialize(byteOrder: ByteOrder) =
        StreamSerializableStream(byteOrder = byteOrder).apply {
            serialize(_ssmpGestureAuthState)
        }.getBytes()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as SsmpGestureAuthStateBox
        // Compares only the enum, so the derived Enum8 field never affects equality or hashing.
        return ssmpGestureAuthState == other.ssmpGestureAuthState
    }

    override fun hashCode() = ssmpGestureAuthState.hashCode()

    companion object {
        fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): SsmpGestureAuthStateBox {
            val serializableStream = StreamSerializableStream(bytes, byteOrder)
            val ssmpGestureAuthState = SsmpGestureAuthState.createFromValue(Enum8.deserializeFrom(serializableStream).get())
            return SsmpGestureAuthStateBox(ssmpGestureAuthState = ssmpGestureAuthState)
        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<SsmpGestureAuthStateBox> {
            val deserializedObjects = arrayListOf<SsmpGestureAuthStateBox>()
            val serializableStream = StreamSerializableStream(bytes, byteOrder)
            repeat(count) {
                // Each record takes SERIALIZED_BYTE_COUNT bytes from the shared stream in order,
                // so a count of 3 reads bytes 0, 1 and 2.
                deserializedObjects += deserializeFrom(serializableStream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder)
            }
            return deserializedObjects.toTypedArray()
        }

        const val SERIALIZED_BYTE_COUNT = 1
    }
}
