/*
 * Converts a pair of boolean flags to and from a fixed-size byte form. serialize writes silent and
 * then accept, each as a Bool8, into a stream in the given byte order. deserializeFrom reads them
 * back in that same order. deserializeArrayFrom takes SERIALIZED_BYTE_COUNT bytes per record from
 * one shared stream, count times.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Represents an dynamic service action v2.
 */
@Serializable
public data class DynamicServiceActionV2(val silent: Boolean, val accept: Boolean): StructureType {
    @Transient
    private val _silent: Bool8 = Bool8(silent)
    @Transient
    private val _accept: Bool8 = Bool8(accept)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)

        // This write order must match the read order in deserializeFrom.
        stream.serialize(_silent)
        stream.serialize(_accept)

        return stream.getBytes()
    }

    public companion object {
        public fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<DynamicServiceActionV2> {
            val result = mutableListOf<DynamicServiceActionV2>()
            val stream = StreamSerializableStream(bytes, byteOrder)

            // For example, count 3 reads three records, taking 2 bytes each.
            repeat(count) {
                result.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }

            return result.toTypedArray()
        }

        public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): DynamicServiceActionV2 {
            val stream = StreamSerializableStream(bytes, byteOrder)

            // Arguments are evaluated left to right, so the first value read becomes silent.
            return DynamicServiceActionV2(Bool8.deserializeFrom(stream).get(),
                    Bool8.deserializeFrom(stream).get())
        }

        /**
         * This must equal the byte count serialize writes, since deserializeArrayFrom steps
         * through the buffer by this size.
         */
        public const val SERIALIZED_BYTE_COUNT: Int = 2
    }
}
