package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class MuteAction(
    val mute: Boolean
) : StructureType {
    companion object {
        /**
         * One byte, matching the single Bool8 field that deserializeFrom reads and serialize
         * writes.
         */
        const val SERIALIZED_BYTE_COUNT = 1
        /**
         * Deserializes [MuteAction].
         *
         * @param bytes the input byte array to be deserialized. It is expected to contain a byte sequence with length [MuteAction.SERIALIZED_BYTE_COUNT].
         * @param byteOrder the byte order of the input byte array (optional, default: little endian)
         * @return [MuteAction] The resulting object from deserialized input.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): MuteAction {
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)

            val _mute = Bool8.deserializeFrom(stream)
            val mute = _mute.get()

            return MuteAction(mute)
        }

        /**
         * Deserializes [MuteAction] from an array of bytes.
         *
         * @param bytes The input byte array to be deserialized. It is expected to contain a byte sequence with length [MuteAction.SERIALIZED_BYTE_COUNT]*count.
         * @param count The fitting number of objects [MuteAction] that need to be deserialized from given byte array.
         * @param byteOrder The byte order of the input byte array (optional, default: little endian).
         * @return The resulting array of objects from deserialized input.
         */
        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<MuteAction> {
            val list = ArrayList<MuteAction>()
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            for (index in 0 until count) {
                // Each element takes the next SERIALIZED_BYTE_COUNT bytes from the shared stream,
                // so elements are decoded in order; a count of zero yields an empty array.
                list.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }
            return list.toTypedArray()
        }
    }

    /**
     * Transient keeps the Bool8 wrapper out of kotlinx serialization, so only mute is encoded
     * there; the wrapper is rebuilt from mute on construction.
     */
    @Transient
    private val _mute = Bool8(mute)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)

        // Write order must match the read order in deserializeFrom.
        stream.serialize(_mute)

        return stream.bytes
    }
}
