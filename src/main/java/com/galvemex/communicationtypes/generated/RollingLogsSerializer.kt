/*
 * Lets kotlinx serialization carry a RollingLogs as a string primitive, written with toString and
 * read back by parsing a Long.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object RollingLogsSerializer : KSerializer<RollingLogs> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("RollingLogs", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: RollingLogs) {
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): RollingLogs {
        // toLong throws NumberFormatException for any text that is not a plain integer, so encoded
        // input must hold that numeric form.
        return RollingLogs(decoder.decodeString().toLong())
    }
}
