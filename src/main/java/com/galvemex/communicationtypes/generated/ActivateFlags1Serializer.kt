/*
 * Converts ActivateFlags1 to and from the signed decimal text of its Short value, so the flags are
 * encoded as a string.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ActivateFlags1Serializer : KSerializer<ActivateFlags1> {
	override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ActivateFlags1",
		PrimitiveKind.STRING)

	/**
	 * For example, LOAD_FIT_N_AND_FIT_MIXED encodes as "12".
	 */
	override fun serialize(encoder: Encoder, value: ActivateFlags1) = encoder.encodeString(value.value.toString())
	/**
	 * toShort() throws NumberFormatException on non-numeric or out-of-range text such as "40000".
	 * The constructor's init block rebuilds the bits from the parsed value.
	 */
	override fun deserialize(decoder: Decoder): ActivateFlags1 = ActivateFlags1(decoder.decodeString().toShort())
}
