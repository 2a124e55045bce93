/*
 * Holds two Q0_15 coherence estimates and converts them to and from a fixed four-byte layout.
 * Decoding reads two SInt16 values from a StreamSerializableStream in field order, binaural first.
 * serialize writes the cached raw values in that same order, so the write order and the read order
 * must stay aligned.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.SInt16
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.semantictypes.Q0_15
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * SBF Coherence
 *
 * SBF coherence statistics
 */
@Serializable
data class PrinceDp1SbfCoherence(

    /**
     * Binaural coherence
     */
    val binauralCoherenceEstimate: Q0_15,

    /**
     * Monaural coherence
     */
    val monauralCoherenceEstimate: Q0_15,

) : StructureType {

    @Transient private val _binauralCoherenceEstimate = this.binauralCoherenceEstimate.rawValue
    @Transient private val _monauralCoherenceEstimate = this.monauralCoherenceEstimate.rawValue

    companion object {
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): PrinceDp1SbfCoherence {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return PrinceDp1SbfCoherence(
                binauralCoherenceEstimate = Q0_15(SInt16.deserializeFrom(stream)),
                monauralCoherenceEstimate = Q0_15(SInt16.deserializeFrom(stream)),
            )
        }
        /**
         * Each record is cut from one shared stream as a SERIALIZED_BYTE_COUNT slice and decoded
         * on its own. For count 3 this consumes 12 bytes, and count 0 yields an empty array.
         */
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<PrinceDp1SbfCoherence> {
            val list = mutableListOf<PrinceDp1SbfCoherence>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            repeat(count) {
                list += PrinceDp1SbfCoherence.deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder)
            }
            return list.toTypedArray()
        }
        /**
         * Sum of the field widths: 2 + 2 + 0 = 4, where the trailing 0 ends the chain. It must
         * change whenever a field is added.
         */
        const val SERIALIZED_BYTE_COUNT = 2 + // binauralCoherenceEstimate
                2 + // monauralCoherenceEstimate
                0
    }

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)

        stream.serialize(_binauralCoherenceEstimate)
        stream.serialize(_monauralCoherenceEstimate)

        return stream.bytes
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as PrinceDp1SbfCoherence

        if (binauralCoherenceEstimate != other.binauralCoherenceEstimate) return false
        if (monauralCoherenceEstimate != other.monauralCoherenceEstimate) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the two field hashes with multiplier 31, so the result depends on which
        // estimate holds which value.
        return binauralCoherenceEstimate.hashCode() * 31 + monauralCoherenceEstimate.hashCode()
    }
}
