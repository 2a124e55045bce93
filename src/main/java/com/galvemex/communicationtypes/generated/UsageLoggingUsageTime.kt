/*
 * Holds a usage duration in seconds and converts it to and from raw bytes as a single 32-bit
 * unsigned field. The constructor wraps secondsOfUsage in a UInt32 kept in a transient field.
 * serialize writes that field through a stream in the requested byte order. deserializeFrom reads
 * it back, and deserializeArrayFrom cuts consecutive fixed-size chunks out of one byte array, one
 * chunk per element.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt32
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class UsageLoggingUsageTime(
        val secondsOfUsage: Long,
): StructureType {
    @Transient
    private val _secondsOfUsage: UInt32 = UInt32(secondsOfUsage)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_secondsOfUsage)
        return stream.bytes
    }

    public companion object {
        /**
         * Equals the size of the one UInt32 field that serialize writes.
         */
        public const val SERIALIZED_BYTE_COUNT: Int = 4

        public fun deserializeFrom(
                bytes: Array<Byte>,
                byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): UsageLoggingUsageTime {
            val stream = StreamSerializableStream(bytes, byteOrder)
            val _secondsOfUsage = UInt32.deserializeFrom(stream)
            return UsageLoggingUsageTime(_secondsOfUsage.get())
        }

        public fun deserializeArrayFrom(
                bytes: Array<Byte>,
                count: Int,
                byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<UsageLoggingUsageTime> {
            val res: MutableList<UsageLoggingUsageTime> = mutableListOf()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Each element takes the next 4 bytes. For count 3 it reads bytes 0–3, 4–7 and 8–11,
            // and decodes each chunk with the same byteOrder.
            for (i in 0 until count) res.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            return res.toTypedArray()
        }
    }
}
