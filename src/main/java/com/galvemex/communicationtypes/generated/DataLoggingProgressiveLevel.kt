/*
 * Holds five operation-second counters and converts them to and from a fixed-length byte record in
 * a chosen byte order. At construction the Long values are mapped into UInt32 wrappers, and
 * serialize writes those wrappers through a stream. The companion reads records back and can split
 * a buffer into consecutive 20-byte records. Equality and hashing compare array contents rather
 * than array references.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt32
import com.galvemex.communicationtypes.controller.internal.get
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DataLoggingProgressiveLevel(
    val totalSecondsOfOperation: Array<Long>
) : StructureType {
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Writes the UInt32 copies built at construction, not the raw Longs, and passes the fixed
        // element count.
        stream.serializeArray(_totalSecondsOfOperation, TOTAL_SECONDS_OF_OPERATION_COUNT)
        return stream.bytes
    }

    /**
     * Marked transient so the kotlinx serializer skips it. Because it is a copy built once, later
     * writes into totalSecondsOfOperation's elements do not reach the serialized output.
     */
    @Transient private val _totalSecondsOfOperation = totalSecondsOfOperation.map { UInt32(it) }.toTypedArray()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as DataLoggingProgressiveLevel

        // contentEquals compares element by element, whereas default data-class equality would
        // compare array references.
        if (!totalSecondsOfOperation.contentEquals(other.totalSecondsOfOperation)) return false

        return true
    }

    override fun hashCode(): Int {
        return totalSecondsOfOperation.contentHashCode()
    }

    companion object {
        const val TOTAL_SECONDS_OF_OPERATION_COUNT: Int = 5
        /**
         * 5 counters times 4 bytes gives a 20-byte record.
         */
        const val SERIALIZED_BYTE_COUNT: Int = (TOTAL_SECONDS_OF_OPERATION_COUNT * UInt.SIZE_BYTES)

        /**
         * Uses little-endian when no byte order is given.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): DataLoggingProgressiveLevel {
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            return DataLoggingProgressiveLevel(
                totalSecondsOfOperation = UInt32.deserializeArrayFrom(stream, TOTAL_SECONDS_OF_OPERATION_COUNT).get()
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<DataLoggingProgressiveLevel> {
            val array = arrayListOf<DataLoggingProgressiveLevel>()
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            // Reads count consecutive 20-byte slices from one stream and parses each as a separate
            // record; a count of 0 returns an empty array.
            repeat(count) { array.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder)) }
            return array.toTypedArray()
        }
    }
}
