/*
 * Holds a pair of heart rate thresholds and converts them to and from a packed byte form.
 * serialize wraps each Short in UInt8 and writes it through StreamSerializableStream, and
 * deserializeFrom reads two UInt8 values back in the same order, moderate first.
 * deserializeArrayFrom splits packed records into fixed two-byte slices of one stream.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable data class HeartRateThresholds(
    val moderateHeartRateThreshold: Short,
    val vigorousHeartRateThreshold: Short
) : StructureType {

    // Wire representations of the thresholds, kept out of kotlinx serialization
    @Transient
    private val _moderateHeartRateThreshold = UInt8(moderateHeartRateThreshold)
    @Transient
    private val _vigorousHeartRateThreshold = UInt8(vigorousHeartRateThreshold)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        // Write order fixes the layout: moderate first, then vigorous, matching the read order in
        // deserializeFrom.
        val serializer = StreamSerializableStream(byteOrder = byteOrder)
        serializer.serialize(_moderateHeartRateThreshold)
        serializer.serialize(_vigorousHeartRateThreshold)

        return serializer.getBytes()
    }

    /**
     * Compares only the two Short thresholds, since the transient UInt8 wrappers are built from
     * them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as HeartRateThresholds
        if (moderateHeartRateThreshold != other.moderateHeartRateThreshold) return false
        return vigorousHeartRateThreshold == other.vigorousHeartRateThreshold
    }

    override fun hashCode(): Int {
        // Example: thresholds 1 and 2 give 1 * 31 + 2 = 33.
        return moderateHeartRateThreshold.hashCode() * 31 + vigorousHeartRateThreshold.hashCode()
    }

    companion object {

        /**
         * Width of one record, used by deserializeArrayFrom to slice packed records.
         */
        const val SERIALIZED_BYTE_COUNT: Int = 2

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): HeartRateThresholds {
            val streamDeserializable = StreamSerializableStream(bytes, byteOrder)
            val moderateHeartRateThreshold = UInt8.deserializeFrom(streamDeserializable).get()
            val vigorousHeartRateThreshold = UInt8.deserializeFrom(streamDeserializable).get()

            return HeartRateThresholds(moderateHeartRateThreshold, vigorousHeartRateThreshold)
        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<HeartRateThresholds> {
            val result = mutableListOf<HeartRateThresholds>()
            val streamDeserializable = StreamSerializableStream(bytes, byteOrder)
            // Each pass takes the next SERIALIZED_BYTE_COUNT bytes from the shared stream, so
            // count 3 reads three two-byte records in turn; count 0 returns an empty array.
            for (i in 0 until count) {
                result.add(
                    deserializeFrom(
                        streamDeserializable.getBytes(SERIALIZED_BYTE_COUNT),
                        byteOrder
                    )
                )
            }
            return result.toTypedArray()
        }
    }
}
