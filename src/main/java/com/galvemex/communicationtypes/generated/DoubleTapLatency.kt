/*
 * Holds a double-tap latency and counter and converts them to and from a fixed 6-byte record.
 * serialize writes the latency as a 16-bit field and then the counter as a 32-bit field through a
 * byte-order-aware stream. deserializeFrom reads them back in that same order.
 * deserializeArrayFrom splits a buffer into consecutive 6-byte slices and decodes each one.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import com.galvemex.communicationtypes.controller.internal.UInt32
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DoubleTapLatency (
    val doubleTapLatency: Int,
    val doubleTapCounter: Long
    ) : StructureType {
    /**
     * Wrapped once at construction; marked Transient so kotlinx serialization of the data class
     * carries only the two plain fields.
     */
    @Transient private val _doubleTapLatency = UInt16(doubleTapLatency)
    @Transient private val _doubleTapCounter = UInt32(doubleTapCounter)


    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder=byteOrder)

        // Field order must match deserializeFrom: latency bytes first, then counter bytes.
        stream.serialize(_doubleTapLatency)
            stream.serialize(_doubleTapCounter)
            return stream.bytes
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as DoubleTapLatency
        if (doubleTapLatency != other.doubleTapLatency) return false
        return doubleTapCounter == other.doubleTapCounter
    }

    companion object {
        /**
         * 2 bytes for the UInt16 latency plus 4 bytes for the UInt32 counter.
         */
        const val SERIALIZED_BYTE_COUNT = 6

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): DoubleTapLatency {
            val stream = StreamSerializableStream(bytes, byteOrder)
            val doubleTapLatency = UInt16.deserializeFrom(stream).get()
            val doubleTapCounter = UInt32.deserializeFrom(stream).get()
        return DoubleTapLatency(
            doubleTapLatency,doubleTapCounter
        )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<DoubleTapLatency> {
            val result = mutableListOf<DoubleTapLatency>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            for(i: Int in 0 until count) {
                // Each pass takes the next 6 bytes, so a count of 3 consumes 18 bytes.
                result.add(DoubleTapLatency.deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }
            return result.toTypedArray()
        }
    }
}
