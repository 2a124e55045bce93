/*
 * Wraps one TapSensitivity as a byte-level structure. serialize writes the sensitivity's value as
 * an Enum8 through a StreamSerializableStream in the chosen byte order. The companion reverses
 * this, either for one box or for a run of fixed-size records. Equality and hashing depend only on
 * the wrapped sensitivity.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Describes accelerometric tap sensitivities.
 */
@Serializable
data class TapSensitivityBox(
    val tapSensitivity: TapSensitivity
) : StructureType {

    // Byte-stream representation of [tapSensitivity]
    @Transient
    private val _tapSensitivity = Enum8(tapSensitivity.value)

    /**
     * Serializes this object to bytes in the given byte order.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_tapSensitivity)
        return stream.getBytes()
    }

    /**
     * Two boxes are equal only if they are of exactly the same class and hold the same
     * sensitivity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as TapSensitivityBox
        return tapSensitivity == other.tapSensitivity
    }

    override fun hashCode(): Int {
        return tapSensitivity.hashCode()
    }

    companion object {
        /**
         * The size of one serialized box, which deserializeArrayFrom uses as its step through the
         * input.
         */
        const val SERIALIZED_BYTE_COUNT: Int = 1

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): TapSensitivityBox {
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            // A decoded value with no matching TapSensitivity makes createFromValue throw, so no
            // box is built.
            return TapSensitivityBox(
                tapSensitivity = TapSensitivity.createFromValue(Enum8.deserializeFrom(stream).get()),
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<TapSensitivityBox> {
            val result = mutableListOf<TapSensitivityBox>()
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            for (index in 0 until count) {
                // Each pass asks the shared stream for SERIALIZED_BYTE_COUNT bytes and decodes
                // them as one record, so a count of 3 yields three boxes.
                result.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }
            return result.toTypedArray()
        }
    }
}
