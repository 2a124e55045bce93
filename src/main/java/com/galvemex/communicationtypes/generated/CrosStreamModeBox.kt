/*
 * Wraps a single CrosStreamMode value as a one-byte structure type for the device wire format.
 * Construction derives the Enum8 wire field from the mode's value, and serialize writes just that
 * field through a StreamSerializableStream. deserializeFrom reverses this by reading one Enum8 and
 * mapping its value back with createFromValue. deserializeArrayFrom cuts a buffer into consecutive
 * one-byte slices and decodes each as its own box.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class CrosStreamModeBox(
    val crosStreamMode: com.galvemex.communicationtypes.generated.CrosStreamMode
) : com.galvemex.communicationtypes.controller.StructureType {
    companion object {
        /**
         * Matches the single Enum8 field written by serialize.
         */
        const val SERIALIZED_BYTE_COUNT = 1
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: com.galvemex.communicationtypes.controller.ByteOrder = com.galvemex.communicationtypes.controller.ByteOrder.LITTLE_ENDIAN): com.galvemex.communicationtypes.generated.CrosStreamModeBox {
            val stream = StreamSerializableStream(bytes, byteOrder)
            val serializedMember0 = Enum8.deserializeFrom(stream);
            return CrosStreamModeBox(
                crosStreamMode = com.galvemex.communicationtypes.generated.CrosStreamMode.createFromValue(serializedMember0.get()),
            )
        }
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: com.galvemex.communicationtypes.controller.ByteOrder = com.galvemex.communicationtypes.controller.ByteOrder.LITTLE_ENDIAN): Array<CrosStreamModeBox> = buildList {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Zero or a negative count returns an empty array, and no bytes are read; for example,
            // a count of 3 consumes 3 bytes and yields 3 boxes.
            if (count > 0) {
                repeat(count) {
                    // The slice width is written as a literal, so it must be kept equal to
                    // SERIALIZED_BYTE_COUNT if the layout changes.
                    val subBytes = stream.getBytes(1)
                    add(CrosStreamModeBox.deserializeFrom(subBytes, byteOrder))
                }
            }
        }.toTypedArray()
    }

    // Wire representation of crosStreamMode, not part of the serial form
    @Transient
    private val _crosStreamMode = Enum8(crosStreamMode.value)

    override fun serialize(byteOrder: com.galvemex.communicationtypes.controller.ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_crosStreamMode)
        return stream.bytes
    }

    /**
     * The derived wire field is left out of equality, since it follows entirely from
     * crosStreamMode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as CrosStreamModeBox
        return crosStreamMode == other.crosStreamMode
    }

    override fun hashCode(): Int = crosStreamMode.hashCode()
}
