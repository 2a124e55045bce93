/*
 * Holds one activity level and converts it to and from its serialized bytes. serialize writes the
 * level's raw value through a stream in the requested byte order. deserializeFrom reads an SInt8
 * back and wraps it in an ActivityLevel. deserializeArrayFrom cuts a buffer into consecutive
 * one-byte slices and decodes each one the same way.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.semantictypes.ActivityLevel
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class FeatureActivity(val activityLevel: ActivityLevel): StructureType {

    /**
     * Marked Transient so kotlinx.serialization skips it; the raw value is taken once at
     * construction and reused by every serialize call.
     */
    @Transient
    private val _activityLevel = activityLevel.rawValue

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val serializableStream = StreamSerializableStream(byteOrder = byteOrder)

        serializableStream.serialize(_activityLevel)

        return serializableStream.bytes
    }

    /**
     * Only activityLevel is compared, because the transient raw value is derived from it and adds
     * nothing.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as FeatureActivity

        if (activityLevel != other.activityLevel) return false
        return true
    }

    override fun hashCode(): Int {
        return activityLevel.hashCode()
    }

    companion object {
        const val SERIALIZED_BYTE_COUNT = 1
        /**
         * Falls back to little-endian when the caller gives no byte order.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): FeatureActivity {
            val serializableStream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)

            val deserializedActivityLevel = SInt8.deserializeFrom(serializableStream)

            val activityLevel = ActivityLevel(deserializedActivityLevel)

            return FeatureActivity(activityLevel = activityLevel)
        }
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<FeatureActivity> {
            var mutableArray = mutableListOf<FeatureActivity>()
            val serializableStream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            // Takes SERIALIZED_BYTE_COUNT bytes from the shared stream for each element, so a
            // count of 3 reads three bytes in turn, and a count of 0 returns an empty array.
            repeat(count) {
                val element = deserializeFrom(serializableStream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder)
                mutableArray.add(element)
            }

            return mutableArray.toTypedArray()
        }
    }
}
