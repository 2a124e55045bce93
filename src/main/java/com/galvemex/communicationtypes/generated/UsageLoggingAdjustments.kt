/*
 * Wraps one DataLoggingAdjustment as a fixed three-byte structure and converts it to and from
 * bytes in a chosen byte order. serialize writes the adjustment's raw UInt24 value through a
 * StreamSerializableStream. deserializeFrom reads one UInt24 back and wraps it in a new instance.
 * deserializeArrayFrom cuts consecutive three-byte chunks from one stream and decodes each chunk
 * separately.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt24
import com.galvemex.communicationtypes.semantictypes.DataLoggingAdjustment

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class UsageLoggingAdjustments(
    val numberOfUserAdjustments: DataLoggingAdjustment,
) : StructureType {

    public override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_numberOfUserAdjustments)
        return stream.bytes
    }

    @Transient
    private val _numberOfUserAdjustments: UInt24 = numberOfUserAdjustments.rawValue

    public companion object {
        /**
         * Matches the single UInt24 field and the chunk size read in deserializeArrayFrom.
         */
        public const val SERIALIZED_BYTE_COUNT: Int = 3

        public fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): UsageLoggingAdjustments {
            val stream = StreamSerializableStream(bytes, byteOrder)
            val numberOfUserAdjustments = DataLoggingAdjustment(rawValue = UInt24.deserializeFrom(stream))
            return UsageLoggingAdjustments(numberOfUserAdjustments = numberOfUserAdjustments)
        }

        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): Array<UsageLoggingAdjustments> {
            val elements = mutableListOf<UsageLoggingAdjustments>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // A count of zero or less skips the loop and returns an empty array.
            if (count > 0) {
                repeat(count) {
                    // Each element takes the next three bytes and decodes them in the same byte
                    // order, so a count of 4 reads bytes 0 through 11.
                    elements.add(UsageLoggingAdjustments.deserializeFrom(stream.getBytes(3), byteOrder))
                }
            }
            return elements.toTypedArray()
        }

    }

}
