/*
 * Wraps a SteeringOverride in a one-byte binary structure. Serializing writes its value as a
 * single Enum8 in the requested byte order. Deserializing reads an Enum8 back and rebuilds the
 * override through createFromValue. Arrays are decoded one byte at a time from a shared stream.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class SteeringOverrideBox(
    val steeringOverride: SteeringOverride,
) : StructureType {
    @Transient
    private val _steeringOverride: Enum8 = Enum8(this.steeringOverride.value)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(this@SteeringOverrideBox._steeringOverride)
        return stream.bytes
    }

    /**
     * Only steeringOverride is compared, so the derived cached field never affects equality or
     * hashing.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as SteeringOverrideBox

        if (steeringOverride != other.steeringOverride) return false

        return true
    }

    override fun hashCode(): Int {
        return steeringOverride.hashCode()
    }

    companion object {
        /**
         * Matches the single Enum8 written by serialize and the one-byte slice taken per item in
         * deserializeArrayFrom.
         */
        const val SERIALIZED_BYTE_COUNT: Int = 1
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): SteeringOverrideBox {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return SteeringOverrideBox(
                    steeringOverride = SteeringOverride.createFromValue(Enum8.deserializeFrom(stream).get()),
            )
        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): Array<SteeringOverrideBox> {
            val retVal: MutableList<SteeringOverrideBox> = mutableListOf()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // A count of zero or less gives an empty array. Otherwise each item takes the next
            // byte, so count 3 over bytes a, b, c yields boxes decoded from a, b, c in order.
            if (count > 0) {
                (0..count - 1).forEach { _ ->
                    retVal.add(deserializeFrom(stream.getBytes(1), byteOrder))
                }
            }

            return retVal.toTypedArray()
        }
    }
}
