/*
 * Converts a WirelessProtocol to and from the text of its numeric value for kotlinx serialization.
 * The STRING primitive descriptor makes formats such as JSON write it as a quoted string, so value
 * 5 becomes "5".
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * The text form is the decimal text of value and is read back with toShort.
 */
public object WirelessProtocolSerializer: KSerializer<WirelessProtocol> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("WirelessProtocol", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: WirelessProtocol) {
        encoder.encodeString(value.value.toString())
    }

    override fun deserialize(decoder: Decoder): WirelessProtocol {
        // toShort throws NumberFormatException for non-numeric text or for values outside
        // -32768..32767.
        return WirelessProtocol(decoder.decodeString().toShort())
    }
}
