/*
 * Converts a record of two sequence numbers and an element count to and from bytes. The companion
 * reads the fields in a fixed order from a StreamSerializableStream, and serialize writes them
 * back in that order through wrappers built at construction, so both sides must use the same byte
 * order.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.SInt32
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class IntervalLogging(val newestSeqNo: Int, val oldestSeqNo: Int, val arrayElementCount: Int) : StructureType {
    companion object {
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN) : IntervalLogging {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Fields are read in the same order serialize writes them, and reordering either side
            // breaks round trips.
            val newestSeqNo = SInt32.deserializeFrom(stream).get()
            val oldestSeqNo = SInt32.deserializeFrom(stream).get()
            val arrayElementCount = UInt16.deserializeFrom(stream).get()
             return IntervalLogging(newestSeqNo, oldestSeqNo, arrayElementCount)
        }
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN) : Array<IntervalLogging> {
            val arrayList = ArrayList<IntervalLogging>()
            val stream = StreamSerializableStream(bytes, byteOrder)
                        // A count of zero or less skips the loop and returns an empty array.
                        if (count > 0) {
                for (i in 0..count-1) {
            // Each element is cut as its own SERIALIZED_BYTE_COUNT slice and parsed separately, so
            // three elements consume 30 bytes.
            arrayList.add(IntervalLogging.deserializeFrom(stream.getBytes(IntervalLogging.SERIALIZED_BYTE_COUNT), byteOrder))
                }
}
             return arrayList.toTypedArray()
        }
        const val SERIALIZED_BYTE_COUNT = 10
    }

    /**
     * Transient keeps these wrappers out of kotlinx serialization; only serialize uses them.
     */
    @Transient
    private val _newestSeqNo = SInt32(newestSeqNo)
    @Transient
    private val _oldestSeqNo = SInt32(oldestSeqNo)
    @Transient
    private val _arrayElementCount = UInt16(arrayElementCount)

    override fun serialize(byteOrder: ByteOrder) : Array<Byte> {
        val streamResult = StreamSerializableStream(byteOrder = byteOrder)
                streamResult.serialize(_newestSeqNo)
        streamResult.serialize(_oldestSeqNo)
        streamResult.serialize(_arrayElementCount)
        return streamResult.getBytes()
    }

}
