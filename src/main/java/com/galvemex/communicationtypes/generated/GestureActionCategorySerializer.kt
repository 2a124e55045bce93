/*
 * Converts a gesture action category to and from text for kotlinx.serialization. Its first
 * component is written as a decimal string and parsed back with toShort.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object GestureActionCategorySerializer : KSerializer<GestureActionCategory> {
    override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("GestureActionCategory", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: GestureActionCategory) =
            encoder.encodeString(value.component1().toString())

    /**
     * toShort throws NumberFormatException for text that is not a whole number within Short range.
     */
    override fun deserialize(decoder: Decoder) =
            GestureActionCategory(decoder.decodeString().toShort())
}
