/*
 * Wraps a UsageLoggingState as a one-field structure that converts to and from stream bytes.
 * Serializing writes the state's short value through an Enum8 field into a
 * StreamSerializableStream. Deserializing reads an Enum8 back and maps it to the enum. The array
 * reader slices the input into fixed-size chunks, one per element.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class UsageLoggingStateBox(
    val usageLoggingState: UsageLoggingState,
) : StructureType {
    /**
     * Derived from the state at construction and excluded from kotlinx serialization, so only
     * usageLoggingState appears in serialized form.
     */
    @Transient
    private val _usageLoggingState = Enum8(usageLoggingState.value)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        StreamSerializableStream(byteOrder = byteOrder).apply {
            serialize(_usageLoggingState)
            return bytes
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as UsageLoggingStateBox
        return usageLoggingState == other.usageLoggingState
    }

    override fun hashCode(): Int {
        return usageLoggingState.hashCode()
    }

    companion object {
        const val SERIALIZED_BYTE_COUNT: Int = 1

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): UsageLoggingStateBox {
            var streamSerializableStream = StreamSerializableStream(bytes, byteOrder)
            // A byte value with no matching state makes createFromValue throw, so unknown values
            // do not produce a box.
            val usageLoggingState = UsageLoggingState.createFromValue(Enum8.deserializeFrom(streamSerializableStream).get())
            return UsageLoggingStateBox(
                usageLoggingState,
            )
        }
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<UsageLoggingStateBox> {
            val objects = mutableListOf<UsageLoggingStateBox>()
            val streamSerializableStream = StreamSerializableStream(bytes, byteOrder)
            if (count > 0) {
                // For count 3, the stream hands out three successive SERIALIZED_BYTE_COUNT-sized
                // slices; a count of zero or less yields an empty array.
                repeat(count) {
                    objects.add(deserializeFrom(streamSerializableStream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
                }
            }
            return objects.toTypedArray()
        }
    }
}
