/*
 * Holds one instance number that encodes to and decodes from a single byte through a
 * StreamSerializableStream wrapping a UInt8. serialize writes the wrapped value in the caller's
 * byte order. deserializeFrom reads one value back, and deserializeArrayFrom walks a packed buffer
 * one SERIALIZED_BYTE_COUNT slice at a time.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8

@kotlinx.serialization.Serializable
public data class UserProgramInstanceNumber(
    public val instanceNumber: Short
) : StructureType {
    /**
     * Excluded from kotlinx serialization, but its initializer runs whenever an instance is built,
     * so it always mirrors instanceNumber.
     */
    @kotlinx.serialization.Transient
    private val _instanceNumber = UInt8(instanceNumber)

    public override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(
            byteOrder = byteOrder,
        )
        stream.serialize(_instanceNumber)

        return stream.bytes
    }

    public companion object {
        public const val SERIALIZED_BYTE_COUNT: Int = 1

        public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): UserProgramInstanceNumber {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return UserProgramInstanceNumber(
                instanceNumber = UInt8.deserializeFrom(stream).get(),
            )
        }

        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): Array<UserProgramInstanceNumber> {
            val result = mutableListOf<UserProgramInstanceNumber>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Entries are packed back to back: for count 3, three one-byte slices are taken in
            // turn, and each is decoded on its own.
            repeat(count) {
                val entryBytes = stream.getBytes(SERIALIZED_BYTE_COUNT)
                result.add(deserializeFrom(entryBytes, byteOrder))
            }

            return result.toTypedArray()
        }

    }
}
