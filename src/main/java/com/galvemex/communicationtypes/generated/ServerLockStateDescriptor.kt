package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Describes a server lock state.
 */
@Serializable
public data class ServerLockStateDescriptor(
    /**
     * Remote lock state
     */
    public val lockState: ServerLockState,
    /**
     * Indicates if the lock is owned
     */
    public val owned: Boolean,
) : StructureType {
    /**
     * Built once from the constructor values and kept out of kotlinx serialization; serialize
     * writes these wrappers, not the public properties.
     */
    @Transient
    private val _lockState = Enum8(lockState.value)
    @Transient
    private val _owned = Bool8(owned)

    /**
     * Serializes this instance into a portable byte array representation of its data.
     * @param byteOrder Byte order for multiple bytes structures.
     */
    public override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        // Fields are written lockState first, then owned; deserializeFrom reads in the same order,
        // so both must change together.
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_lockState)
        stream.serialize(_owned)

        return stream.getBytes()
    }

    /**
     * Only the two constructor values are compared, since the transient wrappers are derived from
     * them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as ServerLockStateDescriptor

        if (lockState != other.lockState) return false
        return owned == other.owned
    }

    override fun hashCode(): Int {
        var result = lockState.hashCode()
        result = 31 * result + owned.hashCode()
        return result
    }

    public companion object {

        /**
         * Must equal the bytes that serialize writes, because deserializeArrayFrom steps through
         * input in slices of this size.
         */
        public const val SERIALIZED_BYTE_COUNT: Int = 2

        /**
         * Creates and deserializes a new instance from a portable byte array representation of its data.
         * @param bytes The portable byte array representation of the new instance to deserialize
         * @param byteOrder The object byte order. Defaults to [ByteOrder.LITTLE_ENDIAN]
         */
        public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): ServerLockStateDescriptor {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return ServerLockStateDescriptor(
                ServerLockState.createFromValue(Enum8.deserializeFrom(stream).get()),
                Bool8.deserializeFrom(stream).get(),
            )
        }

        /**
         * Creates and deserializes a new instance array from a portable byte array representation of its data.
         * @param bytes The portable byte array representation of the new instance to deserialize
         * @param count The number of elements to deserialize
         * @param byteOrder The object byte order. Defaults to [ByteOrder.LITTLE_ENDIAN]
         */
        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<ServerLockStateDescriptor> {
            var deserializedInstances = mutableListOf<ServerLockStateDescriptor>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            for (index in 0 until count) {
                // Elements are read back to back, one slice of SERIALIZED_BYTE_COUNT bytes each; a
                // count of zero returns an empty array.
                val deserializedInstance = deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder)
                deserializedInstances.add(deserializedInstance)
            }
            return deserializedInstances.toTypedArray()
        }
    }
}
