/*
 * Represents a two-byte message pairing a silent flag with a steering-override enum, usable both
 * with kotlinx.serialization and as a raw byte layout. serialize writes the flag as a Bool8 and
 * then the enum's value as an Enum8, and deserializeFrom reads them back in that same order from a
 * StreamSerializableStream.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializable
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable data class SetSteeringOverrideAction (
    val silent: Boolean,
    @Serializable(with = SteeringOverrideSerializer::class) val steeringOverride: SteeringOverride
): StructureType {
    companion object {
        const val SERIALIZED_BYTE_COUNT = 2

        fun deserializeFrom(
            bytes: Array<Byte>, 
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): SetSteeringOverrideAction {
            val stream = StreamSerializableStream(bytes, byteOrder)

            return SetSteeringOverrideAction(
                silent = Bool8.deserializeFrom(stream).get(),
                steeringOverride = SteeringOverride.createFromValue(Enum8.deserializeFrom(stream).get())
            )
        }
  
        fun deserializeArrayFrom(
            bytes: Array<Byte>, 
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): Array<SetSteeringOverrideAction> {
            val result: MutableList<SetSteeringOverrideAction> = mutableListOf()
            val stream = StreamSerializableStream(bytes, byteOrder)

            // Each element occupies SERIALIZED_BYTE_COUNT bytes
            for (index in 0 until count) {
                result.add(
                    deserializeFrom(stream.getBytes(2), byteOrder)
                )
            }

            return result.toTypedArray()
        }
    }

    /**
     * Transient keeps these byte wrappers out of the kotlinx form; they are built once from the
     * constructor values and reused by serialize.
     */
    @Transient private val _silent: Bool8 = Bool8(silent)
    @Transient private val _steeringOverride: Enum8 = Enum8(steeringOverride.value)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)

        // The flag must go first, matching the read order in deserializeFrom.
        stream.serialize(_silent)
        stream.serialize(_steeringOverride)

        return stream.getBytes()
    }

}
