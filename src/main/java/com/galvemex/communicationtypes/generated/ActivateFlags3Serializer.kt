/*
 * Converts ActivateFlags3 to and from a decimal string of its signed Short value, so a mask stored
 * as 0xFFFF is written as "-1" and reads back to the same bits.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ActivateFlags3Serializer : KSerializer<ActivateFlags3> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ActivateFlags3", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: ActivateFlags3) {
        encoder.encodeString(value.value.toString())
    }

    override fun deserialize(decoder: Decoder): ActivateFlags3 {
        val string = decoder.decodeString()
        // Throws NumberFormatException for text outside the Short range, such as "65535".
        val value = string.toShort()
        return ActivateFlags3(value)
    }
}
