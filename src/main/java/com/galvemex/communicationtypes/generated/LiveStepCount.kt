/*
 * Holds three step counts and converts them to and from a fixed-size binary record. Each Long is
 * wrapped in a UInt32 when the object is built. serialize writes low, medium and high, in that
 * order, through a StreamSerializableStream using the caller's byte order. deserializeFrom reads
 * them back in the same order, and deserializeArrayFrom decodes consecutive records of
 * SERIALIZED_BYTE_COUNT bytes.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/** The total number of steps the user walked, sorted by low, medium and high intensity. */
@Serializable
public data class LiveStepCount(
    /** The total number of steps at low intensity. */
    public val lowActivity: Long,

    /** The total number of steps at medium intensity. */
    public val mediumActivity: Long,

    /** The total number of steps at high intensity. */
    public val highActivity: Long,
) : com.galvemex.communicationtypes.controller.StructureType {
    @Transient
    private val _lowActivity: com.galvemex.communicationtypes.controller.internal.UInt32 =
        com.galvemex.communicationtypes.controller.internal.UInt32(lowActivity)

    @Transient
    private val _mediumActivity: com.galvemex.communicationtypes.controller.internal.UInt32 =
        com.galvemex.communicationtypes.controller.internal.UInt32(mediumActivity)

    @Transient
    private val _highActivity: com.galvemex.communicationtypes.controller.internal.UInt32 =
        com.galvemex.communicationtypes.controller.internal.UInt32(highActivity)

    override fun serialize(byteOrder: com.galvemex.communicationtypes.controller.ByteOrder): Array<Byte> {
        val stream =
            com.galvemex.communicationtypes.controller.internal.StreamSerializableStream(byteOrder = byteOrder)
        // This write order must match the read order in deserializeFrom, or the fields would come
        // back swapped.
        stream.serialize(_lowActivity)
        stream.serialize(_mediumActivity)
        stream.serialize(_highActivity)
        return stream.getBytes()
    }

    public companion object {
        /**
         * byteOrder defaults to LITTLE_ENDIAN, so bytes written in another order decode correctly
         * only if the caller passes that order here.
         */
        public fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: com.galvemex.communicationtypes.controller.ByteOrder =
                com.galvemex.communicationtypes.controller.ByteOrder.LITTLE_ENDIAN,
        ): LiveStepCount {
            val stream =
                com.galvemex.communicationtypes.controller.internal.StreamSerializableStream(bytes, byteOrder)
            val lowActivity = com.galvemex.communicationtypes.controller.internal.UInt32.deserializeFrom(stream).get()
            val mediumActivity = com.galvemex.communicationtypes.controller.internal.UInt32.deserializeFrom(stream).get()
            val highActivity = com.galvemex.communicationtypes.controller.internal.UInt32.deserializeFrom(stream).get()
            return LiveStepCount(lowActivity, mediumActivity, highActivity)
        }

        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: com.galvemex.communicationtypes.controller.ByteOrder =
                com.galvemex.communicationtypes.controller.ByteOrder.LITTLE_ENDIAN,
        ): Array<LiveStepCount> {
            val result = mutableListOf<LiveStepCount>()
            val stream =
                com.galvemex.communicationtypes.controller.internal.StreamSerializableStream(bytes, byteOrder)
            // A count of 0 returns an empty array. With a count of 2, the loop requests two
            // 12-byte chunks, 24 bytes in all.
            for (i in 0 until count) {
                // Each chunk is decoded through its own new stream, using the same byteOrder.
                result.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }
            return result.toTypedArray()
        }

        /**
         * This must equal the bytes serialize writes for its three UInt32 fields, because
         * deserializeArrayFrom splits its input by this size.
         */
        public const val SERIALIZED_BYTE_COUNT: Int = 12
    }
}
