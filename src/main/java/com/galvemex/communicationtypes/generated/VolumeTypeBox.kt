/*
 * Wraps a VolumeType enum value so it can be written to and read from a one-byte wire form in a
 * chosen byte order. Construction caches an Enum8 of the value, serialize streams that Enum8 into
 * bytes, and the companion reverses this through VolumeType.createFromValue. Equality and hashing
 * use only volumeType, so the cached Enum8 never affects comparisons.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Generated class wrapping the VolumeType primitive type
 */
@Serializable
data class VolumeTypeBox(
    val volumeType: VolumeType
) : StructureType {
    /**
     * Transient keeps the cached Enum8 out of kotlinx serialization; it is rebuilt from volumeType
     * each time an instance is constructed.
     */
    @Transient
    private val _volumeType = Enum8(volumeType.value)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        return StreamSerializableStream(byteOrder = byteOrder).apply {
            serialize(this@VolumeTypeBox._volumeType)
        }.bytes
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as VolumeTypeBox
        return volumeType == other.volumeType
    }

    override fun hashCode(): Int {
        return volumeType.hashCode()
    }

    companion object {
        const val SERIALIZED_BYTE_COUNT: Int = 1

        /**
         * Only one Enum8 is read here; any bytes after it are left unread.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): VolumeTypeBox {
            val iStream = StreamSerializableStream(bytes, byteOrder)
            val volumeType = VolumeType.createFromValue(Enum8.deserializeFrom(iStream).get())
            return VolumeTypeBox(volumeType)
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, itemCount: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<VolumeTypeBox> {
            val result = mutableListOf<VolumeTypeBox>()
            val iStream = StreamSerializableStream(bytes, byteOrder)
            for (i in 0 until itemCount) {
                // Each item is decoded from the next SERIALIZED_BYTE_COUNT-byte slice taken from
                // iStream, so itemCount 3 reads three one-byte slices in turn.
                result.add(deserializeFrom(iStream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder = byteOrder))
            }
            return result.toTypedArray()
        }
    }
}
