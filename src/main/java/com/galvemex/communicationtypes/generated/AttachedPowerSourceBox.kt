package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class AttachedPowerSourceBox(val attachedPowerSource: AttachedPowerSource) : StructureType {
    /**
     * Left out of kotlinx serialization; only serialize() writes it, as the one-byte Enum8 form of
     * attachedPowerSource.
     */
    @Transient
    private val _attachedPowerSource: Enum8 = Enum8(value = attachedPowerSource.value)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val _stream = StreamSerializableStream(byteOrder = byteOrder)
        _stream.serialize(_attachedPowerSource)
        return _stream.bytes
    }

    /**
     * Equality and hash use only attachedPowerSource, which also fixes _attachedPowerSource, so
     * the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as AttachedPowerSourceBox
        return attachedPowerSource == other.attachedPowerSource
    }

    override fun hashCode(): Int = attachedPowerSource.hashCode()

    companion object {

        /**
         * The number of bytes needed to serialize this type.
         */
        const val SERIALIZED_BYTE_COUNT: Int = 1

        /**
         * Deserializes an instance of this type from the given byte array.
         *
         * @param bytes the bytes to deserialize from
         * @param byteOrder defines how to interpret the bytes
         * @return instance of this type
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): AttachedPowerSourceBox {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // A decoded value other than 0, 1 or 2 makes createFromValue throw.
            val attachedPowerSource = AttachedPowerSource.createFromValue(Enum8.deserializeFrom(stream).get())
            return AttachedPowerSourceBox(attachedPowerSource = attachedPowerSource)
        }

        /**
         * Deserialize an array of [AttachedPowerSourceBox].
         * @param bytes bytes from which to create [AttachedPowerSourceBox]
         * @param numberOfRecords number of [AttachedPowerSourceBox] to be created
         * @param byteOrder defines how to interpret the bytes
         *
         * @return Array of [AttachedPowerSourceBox] deserialized from [bytes]
         */
        fun deserializeArrayFrom(bytes: Array<Byte>, numberOfRecords: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<AttachedPowerSourceBox> {
            val listData = mutableListOf<AttachedPowerSourceBox>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // A zero or negative count yields an empty array.
            if (numberOfRecords > 0) {
                for (i in 0 until numberOfRecords) {
                    // Each record takes the next SERIALIZED_BYTE_COUNT bytes from the shared
                    // stream, so 3 records consume bytes 0 to 2.
                    listData.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
                }
            }
            return listData.toTypedArray()
        }
    }
}
