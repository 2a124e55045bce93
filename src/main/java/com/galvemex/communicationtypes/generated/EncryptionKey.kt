/*
 * Holds a 16-byte key as Short values and converts it to and from raw bytes through
 * StreamSerializableStream. The constructor derives a UInt8 copy that serialize writes. The
 * companion reverses this, reading either one key or a run of back-to-back 16-byte keys, with
 * little-endian as the default byte order.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.controller.internal.get
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/*
 * Key of 16 bytes, serialized as an array of UInt8 values.
 */
@Serializable
public data class EncryptionKey(
    public val key: Array<Short>
) : StructureType {
    @Transient
    private val _key: Array<UInt8> = key.map({ x: Short -> UInt8(x) }).toTypedArray()
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        var stream = StreamSerializableStream(byteOrder=byteOrder)
        stream.serializeArray(_key, 16)
        return stream.getBytes()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as EncryptionKey
        // Arrays compare by reference in a data class's generated equals, so contents are compared
        // here, and hashCode below matches.
        if (!key.contentEquals(other.key)) return false
        return true
    }

    override fun hashCode(): Int {
        return key.contentHashCode()
    }

    public companion object {
        public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): EncryptionKey {
            val stream = StreamSerializableStream(bytes, byteOrder)
            val key = UInt8.deserializeArrayFrom(stream, 16).get()
            return EncryptionKey(
                key = key
            )
        }

        public fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<EncryptionKey> {
            val list = ArrayList<EncryptionKey>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            for (i in 0 until count) {
                // Each pass takes the next 16 bytes from one shared stream, so a count of 3
                // consumes bytes 0 through 47.
                list.add(deserializeFrom(stream.getBytes(16), byteOrder))
            }
            return list.toTypedArray()
        }

        public const val SERIALIZED_BYTE_COUNT: Int = 16
        public const val KEY_COUNT: Int = 16
    }
}
