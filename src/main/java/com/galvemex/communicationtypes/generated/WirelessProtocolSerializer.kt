package com.galvemex.communicationtypes.generated

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * The text form is value.toString() and is read back with toShort, so round trips need toString to
 * give plain decimal, else NumberFormatException.
 */
public object WirelessProtocolSerializer: KSerializer<WirelessProtocol> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("WirelessProtocol", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: WirelessProtocol) {
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): WirelessProtocol {
        return WirelessProtocol(decoder.decodeString().toShort())
    }
}
