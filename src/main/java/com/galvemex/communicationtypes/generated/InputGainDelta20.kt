/*
 * Converts a fixed block of 60 unsigned 16-bit gain deltas between the InputGainDeltaArray20
 * semantic type and raw bytes. serialize writes the cached raw values through a
 * StreamSerializableStream in the caller's byte order. deserializeFrom reads them back and rewraps
 * them. deserializeArrayFrom splits a larger buffer into consecutive 120-byte records and parses
 * each one. Both readers default to little-endian, so bytes must be read with the same order used
 * to write them.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import com.galvemex.communicationtypes.semantictypes.InputGainDeltaArray20
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class InputGainDelta20(
    val inputGainDelta20: InputGainDeltaArray20,
) : StructureType {
    /**
     * The raw values are pulled out once at construction and kept out of kotlinx serialization.
     * Because they are derived from inputGainDelta20, equality and hashing ignore them.
     */
    @Transient
    private val _inputGainDelta20 = inputGainDelta20.rawValue

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)

        stream.serializeArray(_inputGainDelta20, INPUT_GAIN_DELTA20_COUNT)

        return stream.bytes
    }

    // Equality requires the exact same runtime class, not just a subtype.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as InputGainDelta20

        if (inputGainDelta20 != other.inputGainDelta20) return false

        return true
    }

    override fun hashCode(): Int {
        return inputGainDelta20.hashCode()
    }

    companion object {
        const val INPUT_GAIN_DELTA20_COUNT: Int = 60
        /**
         * 60 elements at 2 bytes each give 120.
         */
        const val SERIALIZED_BYTE_COUNT: Int = 120

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): InputGainDelta20 {
            val stream = StreamSerializableStream(bytes, byteOrder)

            val inputGainDelta20 = UInt16.deserializeArrayFrom(stream, INPUT_GAIN_DELTA20_COUNT)

            return InputGainDelta20(
                inputGainDelta20 = InputGainDeltaArray20(inputGainDelta20),
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<InputGainDelta20> {
            val elements = mutableListOf<InputGainDelta20>()
            val stream = StreamSerializableStream(bytes, byteOrder)

            // With count 3, 360 bytes are requested from one shared stream, 120 per element.
            repeat(count) {
                val element = deserializeFrom(
                    stream.getBytes(SERIALIZED_BYTE_COUNT),
                    byteOrder,
                )

                elements.add(element)
            }

            return elements.toTypedArray()
        }
    }
}
