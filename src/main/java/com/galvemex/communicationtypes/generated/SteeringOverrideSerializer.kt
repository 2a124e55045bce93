package com.galvemex.communicationtypes.generated

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A serializer for the SteeringOverride data type.
 * Serializes to String.
 */
public object SteeringOverrideSerializer : KSerializer<SteeringOverride> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("SteeringOverride", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): SteeringOverride {
        val rawValue = decoder.decodeString()
        // toShort throws NumberFormatException for non-numeric or out-of-range text, such as
        // "40000".
        return SteeringOverride(rawValue.toShort())
    }

    override fun serialize(encoder: Encoder, value: SteeringOverride) {
        // Writes the wrapped number as the decimal text that deserialize parses.
        encoder.encodeString(value.component1().toString())
    }
}
