/*
 * Encodes a SecurityMechanism as the decimal string of its raw Short and decodes by parsing that
 * string, so a mask of 0x8 is written as "8".
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object SecurityMechanismSerializer : KSerializer<SecurityMechanism> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("SecurityMechanism", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: SecurityMechanism) {
        encoder.encodeString(value.value.toString())
    }

    override fun deserialize(decoder: Decoder) : SecurityMechanism {
        // toShort throws NumberFormatException for text that is not an integer or lies outside the
        // Short range, such as "40000".
        return SecurityMechanism(decoder.decodeString().toShort())
    }
}
