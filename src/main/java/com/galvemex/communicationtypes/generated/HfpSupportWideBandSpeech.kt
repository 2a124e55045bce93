/*
 * Holds one boolean flag and converts it to and from bytes through a Bool8 wrapper and a stream
 * that honours the given byte order. serialize writes the wrapper into a new stream and returns
 * its bytes. The companion decodes a single value, or count values by cutting the input into
 * SERIALIZED_BYTE_COUNT-sized slices.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * HfpSupportWideBandSpeech is used to check
 * HFP* support wide band speech coding with the
 * device
 */
@Serializable
public data class HfpSupportWideBandSpeech(
    public val supportWideBandSpeech: Boolean,
) : StructureType {
    /**
     * Transient, so kotlinx serialization skips the wrapper; it is rebuilt from
     * supportWideBandSpeech whenever an instance is constructed.
     */
    @Transient
    private val _supportWideBandSpeech = Bool8(supportWideBandSpeech)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_supportWideBandSpeech)
        return stream.bytes
    }

    public companion object {
        /**
         * Stride that deserializeArrayFrom uses to step through the input, one element per this
         * many bytes.
         */
        public const val SERIALIZED_BYTE_COUNT: Int = 1

        public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): HfpSupportWideBandSpeech {
            val stream = StreamSerializableStream(bytes, byteOrder)
            val supportWideBandSpeech = Bool8.deserializeFrom(stream).get()
            return HfpSupportWideBandSpeech(supportWideBandSpeech=supportWideBandSpeech)
        }

        /**
         * For count 3, three 1-byte slices are taken in order and decoded one by one; a count of 0
         * returns an empty array.
         */
        public fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<HfpSupportWideBandSpeech> {
            val list = mutableListOf<HfpSupportWideBandSpeech>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            for (@Suppress("UNUSED_VARIABLE") i in 0 until count) {
                // Each slice is decoded with its own new stream, so byteOrder has to be passed on
                // again.
                val hfpSupportWideBandSpeech = deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder)
                list.add(hfpSupportWideBandSpeech)
            }
            return list.toTypedArray()
        }
    }
}
