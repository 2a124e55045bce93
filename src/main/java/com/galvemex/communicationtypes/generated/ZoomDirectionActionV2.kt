/*
 * Encodes a zoom-direction command made of a silent flag and a direction as a fixed-size byte
 * record, and decodes it back. Unlike ZoomDirectionAction it carries no random id, so its record
 * is shorter. The field order in serialize must match the read order in deserializeFrom, and the
 * array reader relies on every record being SERIALIZED_BYTE_COUNT bytes.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ZoomDirectionActionV2(
    val silent: Boolean,
    val direction: Direction
) : StructureType {

    /**
     * This encoder is derived from the constructor value and marked transient, so kotlinx
     * serialization sees only the plain properties.
     */
    @Transient
    private val _silent = Bool8(silent)
    @Transient
    private val _direction = Enum8(direction.value)
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_silent)
        stream.serialize(_direction)
        
        return stream.getBytes()
    }

    companion object {
        /**
         * This is the record length the array reader uses to step through a packed buffer.
         */
        const val SERIALIZED_BYTE_COUNT: Int = 2

        /**
         * Reads the flag and then the direction from the start of bytes; the caller must pass the
         * byte order used when the record was written.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): ZoomDirectionActionV2 {
            val stream = StreamSerializableStream(bytes, byteOrder)
    
            val _silent = Bool8.deserializeFrom(stream).get()
            val _direction = Enum8.deserializeFrom(stream).get()
            return ZoomDirectionActionV2(
                silent = _silent,
                direction = Direction.createFromValue(_direction))
        }
        
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<ZoomDirectionActionV2> {
            val list = mutableListOf<ZoomDirectionActionV2>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            if (count > 0) {
                // Each element occupies a fixed-size chunk of the stream
                for(i in 0..<count) {
                    // For count 3, records come from bytes 0–1, 2–3 and 4–5, and each slice is
                    // decoded on its own.
                    val byteArray: Array<Byte> = stream.getBytes(SERIALIZED_BYTE_COUNT);                    
                    val value = deserializeFrom(byteArray, byteOrder)
                    list.add(value)
                }
            }
            return list.toTypedArray()
        }
    }
}
