/*
 * Serializes EndUserAdjustmentControl as a string primitive holding the decimal form of its short
 * value, and parses that string back into a new instance.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * EndUserAdjustmentControl Serializers.
 */
object EndUserAdjustmentControlSerializer : KSerializer<EndUserAdjustmentControl> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("EndUserAdjustmentControl", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: EndUserAdjustmentControl) {
        // For PROGRESSIVE_LEVEL, the value 16 is written as "16".
        encoder.encodeString(value.value.toString())
    }

    override fun deserialize(decoder: Decoder): EndUserAdjustmentControl {
        // toShort throws NumberFormatException for text that is not a number or is out of range,
        // such as "40000".
        return EndUserAdjustmentControl(decoder.decodeString().toShort())
    }
}
