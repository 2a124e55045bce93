/*
 * Holds the sequence numbers of the newest and oldest Usage Periods plus an element count, and
 * converts them to and from a fixed-size binary record. serialize writes the three values through
 * a StreamSerializableStream in field order, and deserializeFrom reads them back in that same
 * order. deserializeArrayFrom cuts a buffer into SERIALIZED_BYTE_COUNT-sized slices and decodes
 * each one. Both sides must use the same byte order: decoding defaults to little-endian, while
 * serialize has no default.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.SInt32
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Contains meta data of the stored Usage Periods.
 */
@Serializable
data class UsagePeriods(
    /**
     * The sequence number of the newest Usage Period.
     */
    val newestSeqNo: Int,
    /**
     * The sequence number of the oldest Usage Period.
     */
    val oldestSeqNo: Int,
    /**
     * The number of array elements.
     */
    val arrayElementCount: Int,
) : StructureType {
    @Transient
    private val _newestSeqNo = SInt32(newestSeqNo)
    @Transient
    private val _oldestSeqNo = SInt32(oldestSeqNo)
    @Transient
    private val _arrayElementCount = UInt16(arrayElementCount)

    /**
     * The call order below is the wire layout, so reordering it breaks deserializeFrom for any
     * record already stored.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_newestSeqNo)
        stream.serialize(_oldestSeqNo)
        stream.serialize(_arrayElementCount)
        return stream.getBytes()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as UsagePeriods

        if (newestSeqNo != other.newestSeqNo) return false
        if (oldestSeqNo != other.oldestSeqNo) return false
        return arrayElementCount == other.arrayElementCount
    }

    /**
     * Equality and hashing use only the three Ints and ignore the wrappers; for example (1, 2, 3)
     * hashes to (1*31+2)*31+3 = 1026.
     */
    override fun hashCode(): Int {
        var result = newestSeqNo.hashCode()
        result = 31 * result + oldestSeqNo.hashCode()
        result = 31 * result + arrayElementCount.hashCode()
        return result
    }

    companion object {
        /**
         * This is the size of one record, and deserializeArrayFrom slices by it, so it must stay
         * equal to the byte count that serialize produces.
         */
        @Suppress("MemberVisibilityCanBePrivate")
        const val SERIALIZED_BYTE_COUNT = 10

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): UsagePeriods {
            val stream = StreamSerializableStream(bytes, byteOrder)

            val newestSeqNo = SInt32.deserializeFrom(stream).get()
            val oldestSeqNo = SInt32.deserializeFrom(stream).get()
            val arrayElementCount = UInt16.deserializeFrom(stream).get()

            val mappedReturnValue = UsagePeriods(
                newestSeqNo = newestSeqNo,
                oldestSeqNo = oldestSeqNo,
                arrayElementCount = arrayElementCount,
            )

            return mappedReturnValue
        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<UsagePeriods> {
            val result = mutableListOf<UsagePeriods>()

            val stream = StreamSerializableStream(bytes, byteOrder)

            // A zero or negative count returns an empty array; for a count of 3 the loop asks the
            // stream for three 10-byte slices, so bytes should hold at least 30.
            if (count > 0) {
                for (i in 0..(count - 1)) {
                    result.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
                }
            }

            return result.toTypedArray()
        }
    }
}
