/*
 * Converts a feature type plus a history of sixteen activity values to and from a 17-byte binary
 * record. Deserialization reads an Enum8 for the feature, then sixteen SInt8 values, from a
 * StreamSerializableStream. Serialization writes the Enum8 and SInt8 forms kept in the transient
 * fields, in that same order. The byte order defaults to little-endian on the read side.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.semantictypes.ActivityValue
import com.galvemex.communicationtypes.semantictypes.toActivityValueArray
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class FeatureActivityHistory(
    public val featureType: Feature,
    public val averageValueHistory: Array<ActivityValue>
) : StructureType {
    public companion object {
        public const val AVERAGE_VALUE_HISTORY_COUNT: Int = 16

        /**
         * One Enum8 byte for the feature plus sixteen history entries gives 17;
         * deserializeArrayFrom uses this to cut each record out of the input.
         */
        public const val SERIALIZED_BYTE_COUNT: Int = 17

        public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder =
                ByteOrder.LITTLE_ENDIAN): FeatureActivityHistory {
            val inputStream = StreamSerializableStream(bytes, byteOrder)
            // The read order must match serialize: the feature first, then the history.
            return FeatureActivityHistory(
                featureType =
                    Feature.createFromValue(Enum8.deserializeFrom(inputStream).get()),
                averageValueHistory =
                    SInt8.deserializeArrayFrom(inputStream,
                    AVERAGE_VALUE_HISTORY_COUNT).toActivityValueArray()
            )
        }

        /**
         * Records are read back to back, and a count of 0 returns an empty array.
         */
        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<FeatureActivityHistory> {
            var arrayToDeserialize: Array<FeatureActivityHistory> = arrayOf()
            val inputStream = StreamSerializableStream(bytes, byteOrder)
            repeat(count) {
                // Each pass takes the next 17-byte slice, so for a count of 3 the passes consume
                // bytes 0–16, 17–33 and 34–50.
                arrayToDeserialize += deserializeFrom(inputStream.getBytes(SERIALIZED_BYTE_COUNT),
                        byteOrder)
            }
            return arrayToDeserialize
        }
    }

    /**
     * These wire forms are built once, at construction, and kotlinx serialization skips them
     * because they are transient.
     */
    @Transient
    private val _featureType: Enum8 = Enum8(featureType.value)

    @Transient
    private val _averageValueHistory: Array<SInt8> = averageValueHistory.map { it.rawValue
            }.toTypedArray()

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val outputStream = StreamSerializableStream(byteOrder = byteOrder)
        outputStream.serialize(_featureType)
        // The fixed count of sixteen matches what deserializeFrom reads back.
        outputStream.serializeArray(_averageValueHistory, AVERAGE_VALUE_HISTORY_COUNT)
        return outputStream.bytes
    }

    // Arrays are compared, hashed and printed by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as FeatureActivityHistory
        if (featureType != other.featureType) return false
        if (!averageValueHistory.contentEquals(other.averageValueHistory)) return false
        return true
    }

    override fun hashCode(): Int {
        // This hash uses the same fields as equals, so equal instances hash the same.
        return featureType.hashCode() * 31 + averageValueHistory.contentHashCode()
    }

    override fun toString(): String {
        return "FeatureActivityHistory(featureType=" + featureType + ", averageValueHistory=" +
                averageValueHistory.contentToString() + ")"
    }
}
