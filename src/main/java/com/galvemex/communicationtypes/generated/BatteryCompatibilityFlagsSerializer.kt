/*
 * Serializes BatteryCompatibilityFlags as the decimal text of its Short value, and rebuilds the
 * flags by parsing that text back.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BatteryCompatibilityFlagsSerializer : KSerializer<BatteryCompatibilityFlags> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("BatteryCompatibilityFlags", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: BatteryCompatibilityFlags) {
        // Only value is written, and decoding rebuilds the BitSet bits through the constructor;
        // for example, flags with value 3 become "3".
        encoder.encodeString(value.value.toString())
    }

    override fun deserialize(decoder: Decoder): BatteryCompatibilityFlags {
        // toShort throws NumberFormatException for non-numeric text or numbers outside
        // -32768..32767, such as "40000".
        return BatteryCompatibilityFlags(value = decoder.decodeString().toShort())
    }
}
