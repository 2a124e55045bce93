/*
 * Wraps a single boolean as a one-byte structure. serialize writes it through a
 * StreamSerializableStream in the requested byte order, and the companion functions rebuild one or
 * several instances from raw bytes, defaulting to little-endian. The Bool8 wrapper is derived from
 * enabled when the object is constructed.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class BeamformerStrengthOverrideEnable(
    val enabled: Boolean
) : StructureType {

    /**
     * Excluded from kotlinx serialization, so only the plain boolean is written there.
     */
    @Transient
    private val _enabled = Bool8(
        value = enabled
    )

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_enabled)
        return stream.bytes
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as BeamformerStrengthOverrideEnable
        return enabled == other.enabled
    }

    override fun hashCode(): Int {
        return enabled.hashCode()
    }

    companion object {
        const val SERIALIZED_BYTE_COUNT = 1

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): BeamformerStrengthOverrideEnable {
            val stream = StreamSerializableStream(bytes, byteOrder)
            val _enabled = Bool8.deserializeFrom(stream)
            return BeamformerStrengthOverrideEnable(
                enabled = _enabled.get()
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<BeamformerStrengthOverrideEnable> {
            val structures: MutableList<BeamformerStrengthOverrideEnable> = mutableListOf()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // A count of zero or less yields an empty array.
            if (count > 0) {
                for (it in 0 until count) {
                    // Each element takes exactly one byte from the stream, so a count of 3
                    // consumes bytes 0, 1 and 2 in order.
                    structures.add(deserializeFrom(stream.getBytes(1), byteOrder))
                }
            }
            return structures.toTypedArray()
        }
    }
}
