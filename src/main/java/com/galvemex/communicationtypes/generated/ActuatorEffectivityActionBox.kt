/*
 * Boxes an ActuatorEffectivityAction as a one-byte structure. The action's Short code is held in
 * an Enum8 that kotlinx serialization skips, and serialize writes that Enum8 into a fresh stream.
 * Reading reverses this: an Enum8 is read from a stream over the bytes and mapped back through
 * createFromValue. The array reader cuts its input into one-byte pieces, in order.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Type [ActuatorEffectivityAction] in a boxed representation.
 */
@Serializable
public data class ActuatorEffectivityActionBox(
    public val actuatorEffectivityAction: ActuatorEffectivityAction,
) : StructureType {
    /**
     * Built once from the action at construction, so kotlinx serialization encodes only the action
     * itself.
     */
    @Transient
    private val _actuatorEffectivityAction: Enum8 = Enum8(actuatorEffectivityAction.value)

    public companion object {
        public const val SERIALIZED_BYTE_COUNT: Int = 1

        public fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): ActuatorEffectivityActionBox {
            val serializableStream = StreamSerializableStream(bytes, byteOrder)
            // Reads one Enum8 from the start of the bytes; a code that matches no action makes
            // createFromValue throw.
            return ActuatorEffectivityActionBox(ActuatorEffectivityAction.createFromValue(Enum8.deserializeFrom(serializableStream).get()))
        }

        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<ActuatorEffectivityActionBox> {
            val result = mutableListOf<ActuatorEffectivityActionBox>()
            val serializableStream = StreamSerializableStream(bytes, byteOrder)
            repeat(count) {
                // Element i is byte i, so a count of 3 consumes the first three bytes and leaves
                // any later bytes unread.
                val elementBytes = serializableStream.getBytes(SERIALIZED_BYTE_COUNT)
                result.add(deserializeFrom(elementBytes, byteOrder))
            }
            return result.toTypedArray()
        }

    }

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_actuatorEffectivityAction)
        return stream.getBytes()
    }

    /**
     * Equality and hashing look only at the action, not at the Enum8 derived from it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as ActuatorEffectivityActionBox
        return actuatorEffectivityAction == other.actuatorEffectivityAction
    }

    override fun hashCode(): Int = actuatorEffectivityAction.hashCode()

}
