/*
 * Wraps a Validity in a binary structure of SERIALIZED_BYTE_COUNT bytes. serialize writes the
 * enum's code as an Enum8 through a StreamSerializableStream, and the companion decodes that code
 * back, either singly or as a run of consecutive elements.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class ValidityBox(
    public val validity: Validity
) : StructureType {
    @Transient
    private val _validity: Enum8 = Enum8(validity.`value`)

    public override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val serializableStream = StreamSerializableStream(byteOrder = byteOrder)

        serializableStream.serialize(_validity)

        return serializableStream.bytes
    }

    public companion object {
        public const val SERIALIZED_BYTE_COUNT: Int = 1

        /**
         * Decodes from the start of bytes and ignores anything after the first element. A code
         * other than 1 or 2 throws from createFromValue.
         */
        public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): ValidityBox {
            val serializableStream = StreamSerializableStream(bytes, byteOrder)
            return ValidityBox(validity = Validity.createFromValue(Enum8.deserializeFrom(serializableStream).get()))
        }

        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            number: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<ValidityBox> {
            val deserializedElements = mutableListOf<ValidityBox>()
            val stream = StreamSerializableStream(bytes, byteOrder)

            // A zero or negative number yields an empty array.
            if (number > 0) {
                var i = 1

                while (i <= number) {
                    // Each pass takes the next SERIALIZED_BYTE_COUNT bytes from the shared stream.
                    // For example, number 3 decodes bytes 0, 1 and 2 in order.
                    val rawValue = stream.getBytes(SERIALIZED_BYTE_COUNT)

                    deserializedElements.add(deserializeFrom(rawValue, byteOrder))

                    i++
                }
            }

            return deserializedElements.toTypedArray()
        }
    }
}
