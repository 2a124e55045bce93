/*
 * Base for fixed-width numbers: the constructor rejects values outside minValue..maxValue,
 * compared as Long, and serialize writes exactly size bytes in the stream's byte order. Both
 * equals and hashCode use rawValue as a Long, so two different subclasses holding the same number
 * compare equal.
 */
package com.galvemex.communicationtypes.controller.internal

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
abstract class FixedWidthType(
    @Contextual val rawValue: Number,
    private val size: Int,
    @Contextual private val minValue: Number,
    @Contextual private val maxValue: Number
) : StreamSerializable {

    /**
     * The check runs at construction, so Enum8(256) throws because 256 > 0xFF.
     */
    init {
        // TODO: Implement for unsigned types so it can not exceed number limit
        if (minValue.toLong() > rawValue.toLong() || rawValue.toLong() > maxValue.toLong()) {
            throw IllegalArgumentException("Failed to init the type with value ($rawValue), reason: rawValue overflew/underflew allowable limit of ($minValue, $maxValue)")
        }
    }

    override fun serialize(stream: StreamSerializableStream) {
        // With size 2 and little-endian order, 0x1234 is written as [0x34, 0x12].
        stream.put(rawValue.toBytes(size = size, order = stream.byteOrder))
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is FixedWidthType) return false
        return rawValue.toLong() == other.rawValue.toLong()
    }

    override fun hashCode(): Int {
        return rawValue.toLong().hashCode()
    }

}
