/*
 * Wraps one mute flag as a structure that encodes to a single Bool8 value. serialize writes the
 * flag through a StreamSerializableStream in the given byte order. The companion rebuilds one
 * value from bytes, or several values that lie one after another, each SERIALIZED_BYTE_COUNT bytes
 * long.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Mute state
 */
@ExperimentalUnsignedTypes
@Serializable
data class MuteState(
    val isMuted: Boolean
) : StructureType {

    /**
     * Transient keeps this wrapper out of kotlinx serialization, so that path sees only isMuted;
     * the wrapper is built once from isMuted when the object is constructed.
     */
    @Transient
    private val m_isMuted = Bool8(isMuted)

    override fun serialize(
        byteOrder: ByteOrder
    ): Array<Byte> {
        val byteStream = StreamSerializableStream(byteOrder = byteOrder)

        byteStream.serialize(m_isMuted)

        return byteStream.getBytes()
    }

    companion object {
        /**
         * Width of one encoded value, used as the slice size for each array element.
         */
        const val SERIALIZED_BYTE_COUNT = 1

        fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): MuteState {
            val byteStream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)

            return MuteState(
                isMuted = Bool8.deserializeFrom(byteStream).get()
            )
        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<MuteState> {
            val deserializedObjects: MutableList<MuteState> = mutableListOf();
            val byteStream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)

            // A count of zero or less skips the loop, so the result is an empty array.
            if (0 < count) {
                for (i in 0 until count) {
                    // Every element reads its slice from the one shared stream, so with count 3
                    // this calls getBytes(1) three times in turn.
                    deserializedObjects.add(MuteState.deserializeFrom(byteStream.getBytes(MuteState.SERIALIZED_BYTE_COUNT), byteOrder))
                }
            }

            return deserializedObjects.toTypedArray()
        }
    }
}
