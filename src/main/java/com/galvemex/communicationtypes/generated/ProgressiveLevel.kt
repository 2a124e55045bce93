/*
 * Holds one signed byte step and converts it to and from raw bytes in a chosen byte order.
 * serialize writes the value through an SInt8 wrapper into a fresh StreamSerializableStream and
 * returns the collected bytes. The companion rebuilds one instance by reading an SInt8 back out of
 * a stream. It also rebuilds an array by requesting fixed-size chunks from one shared stream and
 * decoding each chunk on its own.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ProgressiveLevel(
    val currentStep: Byte
) : StructureType {
    // stream serializables
    @Transient
    private val _currentStep = SInt8(currentStep)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_currentStep)
        return stream.getBytes()
    }

    // Equality requires the exact same runtime class
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes rather than using an is check means only instances of exactly
        // this class can be equal.
        if (other == null || this::class != other::class) return false
        other as ProgressiveLevel
        return currentStep == other.currentStep
    }

    /**
     * Uses only currentStep, the same field equals compares, so equal objects hash alike.
     */
    override fun hashCode(): Int = currentStep.hashCode()

    companion object {
        // One byte per element, matching the single SInt8 field; deserializeArrayFrom uses it as
        // the chunk size.
        internal const val SERIALIZED_BYTE_COUNT = 1

        fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): ProgressiveLevel {
            val stream = StreamSerializableStream(bytes, byteOrder)

            val currentStep = SInt8.deserializeFrom(stream).get()

            return ProgressiveLevel(
                currentStep = currentStep,
            )
        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): Array<ProgressiveLevel> {
            val out = mutableListOf<ProgressiveLevel>()
            val stream = StreamSerializableStream(bytes, byteOrder)

            // With count 0 nothing is read and an empty array is returned.
            repeat(count) {
                val bytesPart = stream.getBytes(SERIALIZED_BYTE_COUNT)
                out.add(deserializeFrom(bytes = bytesPart, byteOrder))
            }

            return out.toTypedArray()
        }
    }
}
