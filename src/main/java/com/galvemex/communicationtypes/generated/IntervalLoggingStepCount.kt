/*
 * Holds three activity step counts and converts them to and from a binary form made of three
 * UInt16 values. Each Int is wrapped in a UInt16 when an instance is built. serialize writes the
 * low, medium and high values, in that order, through a stream using the requested byte order. The
 * companion reads them back in the same order, and can also decode several fixed-size records from
 * one buffer.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class IntervalLoggingStepCount(
    val lowActivity: Int,
    val mediumActivity: Int,
    val highActivity: Int
) : StructureType {

    @Transient
    private val _lowActivity = UInt16(lowActivity)
    @Transient
    private val _mediumActivity = UInt16(mediumActivity)
    @Transient
    private val _highActivity = UInt16(highActivity)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order must match the read order in deserializeFrom, or the fields would come back
        // swapped.
        stream.serialize(_lowActivity)
        stream.serialize(_mediumActivity)
        stream.serialize(_highActivity)
        return stream.bytes
    }

    // Equality only holds for instances of exactly the same class.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as IntervalLoggingStepCount
        if (lowActivity != other.lowActivity) return false
        if (mediumActivity != other.mediumActivity) return false
        return highActivity == other.highActivity
    }

    override fun hashCode(): Int {
        // Hashes the same three fields that equals compares, so equal instances get equal hash
        // codes.
        var result = lowActivity.hashCode()
        result = 31 * result + mediumActivity.hashCode()
        result = 31 * result + highActivity.hashCode()
        return result
    }

    companion object {
        // Three UInt16 values of two bytes each.
        const val SERIALIZED_BYTE_COUNT = 6
        /**
         * Little-endian is the default, so a caller that serialized with another order must pass
         * that order here.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): IntervalLoggingStepCount {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return IntervalLoggingStepCount(
                lowActivity = UInt16.deserializeFrom(stream).get(),
                mediumActivity = UInt16.deserializeFrom(stream).get(),
                highActivity = UInt16.deserializeFrom(stream).get()
            )
        }
        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<IntervalLoggingStepCount> {
            val deserializedArray = mutableListOf<IntervalLoggingStepCount>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // With count 0 the loop does not run and an empty array is returned.
            for (i in 0 until count) {
                // Each record is requested as SERIALIZED_BYTE_COUNT bytes and decoded with the
                // caller's byte order.
                val item = deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder)
                deserializedArray.add(item)
            }
            return deserializedArray.toTypedArray()
        }
    }
}
