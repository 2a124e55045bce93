/*
 * Holds one heart-rate stream sample, a heart rate and a quality percentage, and converts it to
 * and from a fixed two-byte form. Decoding reads two UInt8 fields from a StreamSerializableStream,
 * and serialize writes the same two fields in the same order from transient copies prepared at
 * construction. The array reader cuts its input into consecutive SERIALIZED_BYTE_COUNT-byte chunks
 * and decodes each chunk.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.Percent
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class HeartRateStreamData(
    val heartRate: Short,
    val qualityFactor: Percent,
) : StructureType {

    companion object {

        /**
         * Matches the two single-byte fields that deserializeFrom reads, and sets the step size of
         * deserializeArrayFrom.
         */
        const val SERIALIZED_BYTE_COUNT = 2

        fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): HeartRateStreamData {
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)

            // Arguments are evaluated in order, so the first byte becomes heartRate and the second
            // becomes the quality factor.
            return HeartRateStreamData(
                heartRate = UInt8.deserializeFrom(stream).get(),
                qualityFactor = Percent(UInt8.deserializeFrom(stream)),
            )
        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<HeartRateStreamData> {
            val result = mutableListOf<HeartRateStreamData>()
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            // A zero or negative count returns an empty array without reading any bytes.
            if (count > 0) {
                for (i in 0 until count) {
                    result.add(
                        deserializeFrom(
                            bytes = stream.getBytes(SERIALIZED_BYTE_COUNT),
                            byteOrder = byteOrder,
                        )
                    )
                }
            }
            return result.toTypedArray()
        }
    }

    /**
     * Transient keeps these copies out of kotlinx serialization; only serialize uses them.
     */
    @Transient
    private val _heartRate = UInt8(heartRate)

    @Transient
    private val _qualityFactor = qualityFactor.rawValue

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // The write order matches deserializeFrom, so bytes from serialize decode back to an equal
        // value.
        stream.serialize(_heartRate)
        stream.serialize(_qualityFactor)
        return stream.bytes
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as HeartRateStreamData

        if (heartRate != other.heartRate) return false
        if (qualityFactor != other.qualityFactor) return false

        return true
    }

    override fun hashCode(): Int {
        var result = heartRate.hashCode()
        result = 31 * result + qualityFactor.hashCode()
        return result
    }
}
