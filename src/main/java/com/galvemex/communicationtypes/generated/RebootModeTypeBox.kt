/*
 * Carries one reboot mode as a byte structure. serialize writes the mode's value as an Enum8 into
 * a stream in the chosen byte order, and the companion reads either one box or count boxes in a
 * row back from bytes.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class RebootModeTypeBox(val rebootModeType: RebootModeType) : StructureType {

    @Transient
    private val _rebootModeType = Enum8(rebootModeType.value)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_rebootModeType)
        return stream.bytes
    }

    // Equality requires the exact same runtime class and compares only the mode.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as RebootModeTypeBox
        return rebootModeType == other.rebootModeType
    }

    override fun hashCode(): Int {
        return rebootModeType.hashCode()
    }

    companion object {
        const val SERIALIZED_BYTE_COUNT = 1

        /**
         * Reads one Enum8 from the start of bytes and maps it to a mode; an unknown value throws
         * from createFromValue.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): RebootModeTypeBox {
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            val _rebootModeType = RebootModeType.createFromValue(Enum8.deserializeFrom(stream).get())
            return RebootModeTypeBox(_rebootModeType)
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<RebootModeTypeBox> {
            val list = arrayListOf<RebootModeTypeBox>()
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            // Each pass pulls SERIALIZED_BYTE_COUNT bytes from the shared stream and decodes them
            // as a separate box; count 0 yields an empty array.
            repeat (count) {
                list.add(RebootModeTypeBox.deserializeFrom(stream.getBytes(RebootModeTypeBox.SERIALIZED_BYTE_COUNT), byteOrder))
            }
            return list.toTypedArray()
        }
    }
}
