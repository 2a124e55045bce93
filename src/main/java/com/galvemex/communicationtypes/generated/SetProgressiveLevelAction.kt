/*
 * Holds a two-field action and converts it to and from a fixed binary form. The constructor values
 * are wrapped once in Bool8 and SInt8. serialize writes silent and then progressiveLevel into a
 * stream, and deserializeFrom reads them back in that same order, so the two must change together.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class SetProgressiveLevelAction(
    /**
     * Action should be performed silently
     */
    val silent: Boolean,
    /**
     * The new progressive level
     */
    val progressiveLevel: Byte,
) : StructureType {
    // Binary representations of the fields, kept out of kotlinx serialization
    @Transient
    private val _silent = Bool8(silent)

    @Transient
    private val _progressiveLevel = SInt8(progressiveLevel)

    /**
     * The byte order is handed to the stream, and fields are written in the order deserializeFrom
     * expects.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_silent)
        stream.serialize(_progressiveLevel)
        return stream.bytes
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as SetProgressiveLevelAction
        if (silent != other.silent) return false
        return progressiveLevel == other.progressiveLevel
    }

    /**
     * Only the two constructor values count, so the wrapper fields never affect equality; for
     * silent=true and progressiveLevel=3 this gives 1231*31+3 = 38164.
     */
    override fun hashCode(): Int = silent.hashCode() * 31 + progressiveLevel.hashCode()

    /**
     * SERIALIZED_BYTE_COUNT adds one byte per field, giving 2.
     */
    public companion object {
        /**
         * The number of bytes of a serialized structure
         */
        public const val SERIALIZED_BYTE_COUNT: Int = (1) +
(1)
        // Reads silent and then progressiveLevel from the start of bytes; little-endian applies
        // unless another order is passed.
        public fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): SetProgressiveLevelAction {
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            val silent = Bool8.deserializeFrom(stream).get()
            val progressiveLevel = SInt8.deserializeFrom(stream).get()
            return com.galvemex.communicationtypes.generated.SetProgressiveLevelAction(
                    silent = silent,
                    progressiveLevel = progressiveLevel
                )
        }

        // count of 3 consumes six bytes as three two-byte records, and count 0 returns an empty
        // array.
        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): Array<SetProgressiveLevelAction> {
            val result: MutableList<SetProgressiveLevelAction> = mutableListOf()
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            repeat(count) {
                // Each record gets its own stream, so one record's parse can't shift the next
                // one's offset.
                val subArray = stream.getBytes(SERIALIZED_BYTE_COUNT)
                result.add(deserializeFrom(subArray, byteOrder = byteOrder))
            }

            return result.toTypedArray()
        }
    }
}
