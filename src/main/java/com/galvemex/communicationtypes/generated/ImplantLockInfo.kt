/*
 * Converts an implant lock state and an unlock count to and from a binary record in a chosen byte
 * order. Construction wraps both values in Enum8 and UInt32 holders. serialize writes them state
 * first, then count, and the companion's deserializeFrom reads them back in that same order, so
 * the two sequences must stay aligned. deserializeArrayFrom splits a buffer into fixed-size
 * records and decodes each one through deserializeFrom.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt32
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ImplantLockInfo(
    val implantLockState : ImplantLockState,

    val unlockCount : Long
) : StructureType {

    /**
     * Kept out of kotlinx serialization, so only the two constructor properties appear in that
     * form; this wrapper serves only the binary serialize path.
     */
    @Transient
    private val _implantLockState : Enum8 = Enum8(implantLockState.value)
    @Transient
    private val _unlockCount : UInt32 = UInt32(unlockCount)



    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_implantLockState)
        stream.serialize(_unlockCount)
        return stream.getBytes()
    }

    // Only instances of exactly the same class are considered equal
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as ImplantLockInfo
        if (implantLockState != other.implantLockState) return false
        return unlockCount == other.unlockCount
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals compares, so equal instances hash alike.
        return implantLockState.hashCode() * 31 + unlockCount.hashCode()
    }

    companion object {
        /**
         * Width of one record, used to slice array input into per-element chunks.
         */
        const val SERIALIZED_BYTE_COUNT = 5
    
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN) : ImplantLockInfo {
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            val implantLockState : Enum8 = Enum8.deserializeFrom(stream)
            val unlockCount : UInt32 = UInt32.deserializeFrom(stream)
            return ImplantLockInfo(
                implantLockState = ImplantLockState.createFromValue(implantLockState.get()),
                unlockCount.get()
            )

        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ) : Array<ImplantLockInfo> {

            val list : MutableList<ImplantLockInfo> = mutableListOf()

            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)

            // A count of zero or less yields an empty array; otherwise exactly count chunks are
            // requested from the stream, one per pass.
            if (count > 0) {
                var n = 0
                do {
                    n++
                    list.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder = byteOrder))
                } while (n < count)
            }

            return list.toTypedArray()
        }
    }
}
