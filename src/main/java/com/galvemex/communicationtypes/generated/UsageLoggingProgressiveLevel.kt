/*
 * Holds five operating-time totals and converts them to and from a fixed 20-byte binary record.
 * The byte order is little-endian unless another is given. Callers see the values as Long, while
 * serialize reads a UInt32 copy made at construction. Both decoders read through a
 * StreamSerializableStream, and the array decoder cuts one 20-byte slice per record from a single
 * shared stream.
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
data class UsageLoggingProgressiveLevel(val totalSecondsOfOperation: Array<Long>) : StructureType {
    // Unsigned 32-bit view of totalSecondsOfOperation used for the binary format
    @Transient
    private val _totalSecondsOfOperation: Array<UInt32> =
        totalSecondsOfOperation.map { UInt32(it) }.toTypedArray()

    companion object {
        fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): UsageLoggingProgressiveLevel {
            val streamDeserializer = StreamSerializableStream(bytes, byteOrder)
            // Reads five UInt32 values from the start of bytes.
            return UsageLoggingProgressiveLevel(
                totalSecondsOfOperation = UInt32.deserializeArrayFrom(
                    streamDeserializer,
                    5
                ).get()
            )
        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<UsageLoggingProgressiveLevel> {
            val deserializedArray =
                mutableListOf<UsageLoggingProgressiveLevel>()
            val streamDeserializer = StreamSerializableStream(bytes, byteOrder)
            // A zero or negative count returns an empty array; count 3 consumes bytes 0 to 59 as
            // three 20-byte slices.
            if (count > 0) {
                repeat(count) {
                    deserializedArray += UsageLoggingProgressiveLevel.deserializeFrom(
                        streamDeserializer.getBytes(20),
                        byteOrder
                    )
                }
            }
            return deserializedArray.toTypedArray()
        }

        const val SERIALIZED_BYTE_COUNT: Int = 20
        const val TOTAL_SECONDS_OF_OPERATION_COUNT: Int = 5
    }

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val streamSerializer = StreamSerializableStream(byteOrder = byteOrder)
        // Writes five UInt32 values in order, matching the layout deserializeFrom reads.
        streamSerializer.serializeArray(_totalSecondsOfOperation, 5)
        return streamSerializer.getBytes()
    }

    /**
     * Compares array contents, since data-class equality would compare Array references; the
     * UInt32 copy is not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as UsageLoggingProgressiveLevel

        if (!totalSecondsOfOperation.contentEquals(other.totalSecondsOfOperation)) return false

        return true
    }

    /**
     * Content-based hash to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return totalSecondsOfOperation.contentHashCode()
    }
}
