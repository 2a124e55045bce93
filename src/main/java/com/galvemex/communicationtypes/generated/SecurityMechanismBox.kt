package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class SecurityMechanismBox(val securityMechanism: SecurityMechanism) : StructureType
{

    // Not part of kotlinx output; it exists only for the binary wire form below.
    @Transient
    private val _securityMechanism = Enum8(securityMechanism.value)
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)

        // serialize bit fields aligned to the next native raw value type boundary
        stream.serialize(_securityMechanism)

        return stream.bytes
    }

    // Equality requires the exact same runtime class
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // SecurityMechanism is a data class, so two boxes are equal when their raw values match.
        if (other == null || this::class != other::class) return false
        other as SecurityMechanismBox
        if (securityMechanism != other.securityMechanism) return false
        return true
    }

    // Kept in line with equals, which compares only securityMechanism.
    override fun hashCode(): Int {
        return securityMechanism.hashCode()
    }

    companion object {
        // Size in bytes (without potential filling bytes at the end)
        // Serialized size may be larger if it contains data members with explicit max size that are not shown here
        const val SERIALIZED_BYTE_COUNT = 1

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN) : SecurityMechanismBox {
            val stream = StreamSerializableStream(bytes, byteOrder)

            // deserialize bit fields aligned to the next native raw value type boundary
            val deserializedSecurityMechanism = Enum8.deserializeFrom(stream)

            return SecurityMechanismBox(
                securityMechanism = SecurityMechanism.createFromValue(deserializedSecurityMechanism.get())
            )
        }

        /**
         * Each element takes one byte, so count 3 reads 3 bytes. A count of 0 or less gives an
         * empty array.
         */
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN) : Array<SecurityMechanismBox> {
            val list: MutableList<SecurityMechanismBox> = arrayListOf()
            val stream = StreamSerializableStream(bytes, byteOrder)

            for (i in 1..count) {
                list.add(deserializeFrom(stream.getBytes(1), byteOrder))
            }

            return list.toTypedArray()
        }
    }
}
