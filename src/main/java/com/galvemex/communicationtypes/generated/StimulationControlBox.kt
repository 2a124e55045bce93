/*
 * Holds one StimulationControl and converts it to and from its wire form, a single Enum8 field
 * counted as one byte. Serialization writes the prebuilt Enum8 into a fresh stream.
 * Deserialization reads an Enum8 from a stream over the bytes and maps its value back through
 * createFromValue.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class StimulationControlBox(
    val stimulationControl: StimulationControl
) : StructureType {
    companion object {
        const val SERIALIZED_BYTE_COUNT = 1

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): StimulationControlBox {
            val stream = StreamSerializableStream(bytes, byteOrder)

            // Codes other than 0 or 1 make createFromValue throw.
            return StimulationControlBox(
                StimulationControl.createFromValue(Enum8.deserializeFrom(stream).get()),
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<StimulationControlBox> {
            val result = arrayListOf<StimulationControlBox>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            repeat(count) {
                // Each element gets its own one-byte slice, so a count of 3 consumes the first 3
                // bytes.
                val resultSlice = stream.getBytes(SERIALIZED_BYTE_COUNT);
                result.add(deserializeFrom(resultSlice, byteOrder))
            }

            return result.toTypedArray()
        }
    }

    @Transient
    private val _stimulationControl = Enum8(stimulationControl.value)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)

        stream.serialize(_stimulationControl)

        return stream.getBytes()
    }
}
