/*
 * Wraps a BinauralRole so it can be written to and read from bytes. serialize writes the role's
 * numeric value as one Enum8 field. The companion reads that value back and maps it to the
 * matching constant, either singly or for a run of boxes.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class BinauralRoleBox(
    public val binauralRole: BinauralRole,
) : StructureType {
    @Transient
    private val _binauralRole = Enum8(binauralRole.value)

    public override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(this._binauralRole)
        return stream.getBytes()
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as BinauralRoleBox
        return this.binauralRole == other.binauralRole
    }

    public override fun hashCode(): Int {
        return this.binauralRole.hashCode()
    }

    public companion object {
        public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): BinauralRoleBox {
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            // createFromValue uses first, so a value that matches no constant, such as 7, throws
            // NoSuchElementException rather than returning null.
            val _binauralRole = BinauralRole.createFromValue(Enum8.deserializeFrom(stream).get())
            return BinauralRoleBox(binauralRole = _binauralRole)
        }

        public fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<BinauralRoleBox> {
            val boxes: MutableList<BinauralRoleBox> = mutableListOf()
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            for (index in 0 until count) {
                // Each pass takes a one-byte slice from the shared stream and passes it to
                // deserializeFrom, matching SERIALIZED_BYTE_COUNT. A count of 0 yields an empty
                // array.
                boxes.add(BinauralRoleBox.deserializeFrom(bytes = stream.getBytes(1), byteOrder = byteOrder))
            }
            return boxes.toTypedArray()
        }

        public const val SERIALIZED_BYTE_COUNT: Int = 1
    }
}
