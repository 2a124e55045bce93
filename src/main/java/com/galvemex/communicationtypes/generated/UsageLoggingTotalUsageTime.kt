/*
 * Holds a total usage time in seconds and converts it to and from a 4-byte unsigned 32-bit field
 * in a chosen byte order. The Long property is wrapped in a UInt32 when an instance is built.
 * serialize writes that wrapper through a StreamSerializableStream, and the companion reads back
 * either one value or a packed run of values.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt32
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class UsageLoggingTotalUsageTime(
    val totalSecondsOfUsage: Long,
) : StructureType {

    /**
     * Marked transient, so kotlinx.serialization skips it. It is rebuilt from totalSecondsOfUsage
     * each time an instance is constructed, including after deserialization.
     */
    @Transient
    private val _totalSecondsOfUsage: UInt32 = UInt32(
        value = totalSecondsOfUsage,
    )

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val otrsSerializationStream = StreamSerializableStream(byteOrder = byteOrder)
        otrsSerializationStream.serialize(_totalSecondsOfUsage)
        return otrsSerializationStream.getBytes()
    }

    /**
     * Compares only totalSecondsOfUsage, matching hashCode, so the transient wrapper never affects
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as UsageLoggingTotalUsageTime
        return totalSecondsOfUsage == other.totalSecondsOfUsage
    }

    override fun hashCode(): Int = totalSecondsOfUsage.hashCode()

    public companion object {

        const val SERIALIZED_BYTE_COUNT: Int = 4

        fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): UsageLoggingTotalUsageTime {
            // byteOrder defaults to little-endian, but serialize has no default, so data written
            // in another order must be read with that same order.
            val otrsDeserializationStream = StreamSerializableStream(bytes, byteOrder)
            val totalSecondsOfUsage = UInt32.deserializeFrom(otrsDeserializationStream).get()

            return UsageLoggingTotalUsageTime(
                totalSecondsOfUsage = totalSecondsOfUsage,
            )
        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): Array<UsageLoggingTotalUsageTime> {
            val items = mutableListOf<UsageLoggingTotalUsageTime>()
            val otrsDeserializationStream = StreamSerializableStream(bytes, byteOrder)
            // A count of zero or less yields an empty array. Each pass takes the next 4 bytes from
            // one shared stream, so a count of 3 consumes bytes 0 to 11.
            if (count > 0) {
                for (i in 0 until count) {
                    val item = deserializeFrom(
                        bytes = otrsDeserializationStream.getBytes(UsageLoggingTotalUsageTime.SERIALIZED_BYTE_COUNT),
                        byteOrder = byteOrder,
                    )
                    items.add(item)
                }
            }

            return items.toTypedArray()
        }

    }


}
