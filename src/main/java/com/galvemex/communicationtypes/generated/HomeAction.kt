package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Home action trigger structure, which shall be used to trigger a single action
 *
 * @property randId [Int] - Random ID
 * @property silent [Boolean] - Silently if True
 */
@Serializable
data class HomeAction(
        val randId: Int, val silent: Boolean
): StructureType {

    /**
     * Transient keeps these wire wrappers out of JSON, so only randId and silent are serialized
     * there.
     */
    @Transient
    private val _randId =  UInt16(value = randId)

    @Transient
    private val _silent =  Bool8(value = silent)

    /**
     * Serialize the HomeAction.
     *
     * @param byteOrder [ByteOrder] the specified byte order to serialize
     * @return Array<[Byte]> the serialized HomeAction
     */
    override fun serialize(
        byteOrder: ByteOrder
    ): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)

        // Write order defines the wire layout: randId in bytes 0-1, silent in byte 2, totalling
        // SERIALIZED_BYTE_COUNT.
        stream.serialize(_randId)
        stream.serialize(_silent)


        return stream.bytes
    }

    /**
     * Only the constructor values take part in equality; the transient wrappers derive from them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as HomeAction

        if (randId != other.randId) return false
        return silent == other.silent
    }

    internal companion object {

        /**
         * number of bytes the HomeAction consists of
         */
        const val SERIALIZED_BYTE_COUNT = 3


        /**
         * Deserialize HomeAction from given [Array<Byte>]
         *
         * @param bytes Array<[Byte]> that should be deserialized
         * @param byteOrder [ByteOrder] the byteOrder to decode with (default: ByteOrder.LITTLE_ENDIAN)
         * @return HomeAction instance
         */
        fun deserializeFrom(
            bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): HomeAction {

            val stream = StreamSerializableStream(
                bytes,
                byteOrder
            )

            // Arguments are read in the same order serialize writes them; reordering either side
            // breaks round trips.
            return HomeAction(
                UInt16.deserializeFrom(stream).get(),
Bool8.deserializeFrom(stream).get()
            )
        }

        /**
         * Deserialize an array of HomeAction from given [Array<Byte>]
         *
         * @param bytes Array<[Byte]> that should be deserialized
         * @param count Int number of HomeAction[s] that should be decoded
         * @param byteOrder [ByteOrder] the byteOrder to decode with (default: ByteOrder.LITTLE_ENDIAN)
         * @return Array<[HomeAction]> instances
         */
        fun deserializeArrayFrom(
            bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<HomeAction> {
            val result = mutableListOf<HomeAction>()
            val stream = StreamSerializableStream(
                bytes,
                byteOrder
            )

            // A zero or negative count yields an empty array without reading the input.
            if (count > 0) {
                for (i in 0 until count) {
                    // Records are packed back to back, 3 bytes each; count 2 reads bytes 0-2, then
                    // 3-5.
                    result += deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder)
                }
            }
            return result.toTypedArray()
        }
    }
}
