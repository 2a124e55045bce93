/*
 * Wraps one Boolean flag as a StructureType that converts to and from bytes through
 * StreamSerializableStream, with the flag carried on the wire as a Bool8. serialize writes that
 * Bool8 field. The companion reads it back, either as one structure or as a run of structures each
 * SERIALIZED_BYTE_COUNT bytes long. Equality and hashing depend only on the Boolean.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/** Structure used to provide Binaural Beamformer enable states. */
@Serializable
data class BinauralBeamformerEnable(
    /** True if the Binaural Beamformer is active. */
    val enabled: Boolean,
) : StructureType {
    /**
     * Transient keeps this Bool8 copy out of kotlinx serialization. It is built from enabled when
     * the object is constructed, so it always matches the public property.
     */
    @Transient
    private val _enabled: Bool8 = Bool8(enabled)

    /**
     * Only _enabled is written, so the output is as long as Bool8's encoding, which
     * SERIALIZED_BYTE_COUNT gives as one byte.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_enabled)
        return stream.bytes
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as BinauralBeamformerEnable
        return enabled == other.enabled
    }

    override fun hashCode(): Int = enabled.hashCode()

    companion object {
        // Stride that deserializeArrayFrom uses to cut out each element's bytes.
        const val SERIALIZED_BYTE_COUNT = 1

        /** Deserialize a [BinauralBeamformerEnable] structure from [bytes] data. */
        @OptIn(ExperimentalUnsignedTypes::class)
        fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): BinauralBeamformerEnable {
            val stream = StreamSerializableStream(bytes, byteOrder = byteOrder)
            // Reads a single Bool8 from the start of the stream, and any bytes after it are not
            // read.
            val enabled = Bool8.deserializeFrom(stream).get()
            return BinauralBeamformerEnable(
                enabled = enabled,
            )
        }

        /** Deserialize [count] consecutive [BinauralBeamformerEnable] structures from [bytes] data. */
        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): Array<BinauralBeamformerEnable> {
            val results = mutableListOf<BinauralBeamformerEnable>()
            val stream = StreamSerializableStream(bytes, byteOrder = byteOrder)
            // A count of zero or less returns an empty array without touching the stream.
            if (count > 0) {
                for (i in 0 until count) {
                    // Each element asks the shared stream for SERIALIZED_BYTE_COUNT bytes and
                    // decodes them with the same byteOrder, so a count of 3 requests 3 single-byte
                    // slices in turn.
                    results.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
                }
            }
            return results.toTypedArray()
        }
    }
}
