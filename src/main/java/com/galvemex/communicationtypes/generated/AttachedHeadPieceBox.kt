/*
 * Wraps an AttachedHeadPiece so it can travel as a one-byte structure. Each instance holds the
 * enum's raw value as an Enum8; serialize writes that single field through a
 * StreamSerializableStream, and deserializeFrom reads one Enum8 back and maps its value to the
 * enum. deserializeArrayFrom splits concatenated records into SERIALIZED_BYTE_COUNT-sized slices
 * and decodes each with deserializeFrom.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class AttachedHeadPieceBox(
    public val attachedHeadPiece: AttachedHeadPiece,
) : StructureType {
    /**
     * Skipped by kotlinx serialization, so the initializer rebuilds it from attachedHeadPiece
     * whenever an instance is created and it always matches the enum.
     */
    @Transient
    private val _attachedHeadPiece: Enum8 = Enum8(value = attachedHeadPiece.value)

    public companion object {
        /**
         * The size of a serialized object of this class (in bytes).
         */
        public const val SERIALIZED_BYTE_COUNT: Int = 1

        /**
         * Creates an object of this class from the specified raw data.
         */
        public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): AttachedHeadPieceBox {
            val deserializer = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            // A raw value other than 0, 1 or 2 makes createFromValue throw NoSuchElementException.
            val attachedHeadPiece = AttachedHeadPiece.createFromValue(Enum8.deserializeFrom(deserializer).get())

            return AttachedHeadPieceBox(attachedHeadPiece = attachedHeadPiece)
        }

        /**
         * Creates an object of this class from the specified raw data that contains multiple concatenated instances
         * of AttachedHeadPieceBox.
         */
        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<AttachedHeadPieceBox> {
            val result = mutableListOf<AttachedHeadPieceBox>()
            val deserializer = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)

            // A count of 0 returns an empty array without reading; otherwise there is one
            // deserializeFrom call per record, each given a SERIALIZED_BYTE_COUNT slice from
            // getBytes.
            for (i in 0 until count) {
                result.add(deserializeFrom(deserializer.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }

            return result.toTypedArray()
        }
    }

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val serializer = StreamSerializableStream(byteOrder = byteOrder)

        serializer.serialize(_attachedHeadPiece)
        return serializer.getBytes()
    }

    /**
     * Compares only attachedHeadPiece, and hashCode uses the same field, so equal boxes hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as AttachedHeadPieceBox
        return attachedHeadPiece == other.attachedHeadPiece
    }

    override fun hashCode(): Int = attachedHeadPiece.hashCode()
}
