/*
 * Wraps one signed 16-bit input gain offset scaling value as a two-byte structure and converts it
 * to and from a byte array in a chosen byte order. Decoding builds a stream over the bytes and
 * reads one SInt16 into the semantic wrapper. Encoding writes the cached raw value back through a
 * fresh stream. The array decoder cuts the input into consecutive two-byte chunks and decodes each
 * one on its own.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.SInt16
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.semantictypes.InputGainOffsetScaling
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class UsageLoggingAcclimatizationV2(
    public val inputGainOffsetScaling: InputGainOffsetScaling
) : StructureType {
    public companion object {
        /**
         * Each record is one SInt16, and deserializeArrayFrom advances by this many bytes per
         * element, so a count of 3 uses 6 bytes.
         */
        public const val SERIALIZED_BYTE_COUNT: Int = 2

        public fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): UsageLoggingAcclimatizationV2 {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return UsageLoggingAcclimatizationV2(
                inputGainOffsetScaling =
                    InputGainOffsetScaling(rawValue = SInt16.deserializeFrom(stream))
            )
        }

        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<UsageLoggingAcclimatizationV2> {
            val result = mutableListOf<UsageLoggingAcclimatizationV2>()
            val stream = StreamSerializableStream(bytes, byteOrder)

            // Each pass takes the next two bytes from the one shared stream, so records come back
            // in input order; a count of zero gives an empty array.
            for (i in 0 until count) {
                result.add(
                    deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder)
                )
            }

            return result.toTypedArray()
        }
    }

    // Raw wire value; excluded from the serialized form
    @Transient
    private val `_inputGainOffsetScaling`: SInt16 = inputGainOffsetScaling.rawValue

    /**
     * Writes only the raw SInt16 cached at construction, in the byte order the caller passes.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        
        stream.serialize(`_inputGainOffsetScaling`)

        return stream.bytes
    }
}
