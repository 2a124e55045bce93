/*
 * Converts a mic attenuation action, a silent flag plus a BinaryControl, to and from bytes.
 * serialize writes the flag and then the attenuation value through a StreamSerializableStream, and
 * deserializeFrom reads them back in that same order, so the two must change together.
 * deserializeArrayFrom repeats the single read over fixed-size chunks.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class MicAttenuationActionV2(val silent: Boolean, val attenuation: BinaryControl) : StructureType {
    public companion object {
        public const val SERIALIZED_BYTE_COUNT: kotlin.Int = 2
        /**
         * Reads the flag first, then maps the enum value back through
         * BinaryControl.createFromValue; byteOrder must match the one used when serializing.
         */
        public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN):
                MicAttenuationActionV2 {
            StreamSerializableStream(bytes, byteOrder).let {
                return MicAttenuationActionV2(
                    Bool8.deserializeFrom(it).get(),
                    BinaryControl.createFromValue(Enum8.deserializeFrom(it).get())
                )
            }
        }

        /**
         * @param count the number of objects to deserialize from bytes
         */
        public fun deserializeArrayFrom(
            bytes: Array<Byte>, count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<MicAttenuationActionV2> {
            val result = mutableListOf<MicAttenuationActionV2>()
            StreamSerializableStream(bytes, byteOrder).let {
                // A count of zero or less skips the loop and returns an empty array.
                if (count > 0) {
                    do {
                        // Each pass takes the next SERIALIZED_BYTE_COUNT bytes and decodes them on
                        // their own stream; the loop stops once the list holds count items, so a
                        // count of 3 consumes 6 bytes.
                        result.add(deserializeFrom(it.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
                    } while (result.lastIndex < count - 1)
                }
                return result.toTypedArray()
            }
        }
    }

    /**
     * Transient keeps this wrapper out of kotlinx serialization; it is built from silent at
     * construction and is only read by serialize.
     */
    @Transient
    private val _silent: Bool8 = Bool8(silent)

    @Transient
    private val _attenuation: Enum8 = Enum8(attenuation.value)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        StreamSerializableStream(byteOrder = byteOrder).let {
            // The write order here mirrors the read order in deserializeFrom.
            it.serialize(_silent)
            it.serialize(_attenuation)
            return it.bytes
        }
    }
}
