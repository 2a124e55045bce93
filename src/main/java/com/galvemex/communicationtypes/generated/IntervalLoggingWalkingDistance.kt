/*
 * Converts one walking-distance value between an Int and its two-byte unsigned 16-bit wire form in
 * a chosen byte order. serialize writes the UInt16 wrapper through a StreamSerializableStream and
 * returns its bytes. deserializeFrom reads one UInt16 back and unwraps it with get().
 * deserializeArrayFrom cuts fixed two-byte slices from a single stream and decodes each slice in
 * turn.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class IntervalLoggingWalkingDistance(
    public val distance: Int // UInt16
) : StructureType {
    public override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_distance)
        return stream.bytes
    }

    /**
     * Built from distance at construction and skipped by kotlinx serialization, so only distance
     * reaches the serialized form and this wrapper is rebuilt from it.
     */
    @Transient
    private val _distance: UInt16 = UInt16(distance)

    public companion object {
        // Must match the width of the single UInt16 field, because deserializeArrayFrom steps
        // through the input in slices of this size.
        public const val SERIALIZED_BYTE_COUNT: Int = 2

        public fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): IntervalLoggingWalkingDistance {
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            return IntervalLoggingWalkingDistance(
                distance = UInt16.deserializeFrom(stream).get()
            )
        }

        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<IntervalLoggingWalkingDistance> {
            val retval =
                mutableListOf<IntervalLoggingWalkingDistance>()
            
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            
            // Reads slices in order from one shared stream: with count 3 it decodes bytes 0–1, 2–3
            // and 4–5, and a count of 0 returns an empty array.
            for (i in 0 until count) {
                retval.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }
            return retval.toTypedArray()
        }
    }
}
