/*
 * Converts a zoom-direction command (random id, silent flag, direction) into a fixed-size byte
 * record and back. serialize writes the wrapped fields in order into a stream. The companion reads
 * them back in that same order, and its array reader slices consecutive records from one buffer.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ZoomDirectionAction(
    val randId: Int,
    val silent: Boolean,
    val direction: Direction
) : StructureType {

    /**
     * Kotlinx serialization skips these transient encoders; each one is built once from its
     * immutable constructor value, so it stays in step with it.
     */
    @Transient
    private val _randId = UInt16(randId)
    @Transient
    private val _silent = Bool8(silent)
    @Transient
    private val _direction = Enum8(direction.value)
    /**
     * The write order here fixes the byte layout, so deserializeFrom must read the fields in
     * exactly this order.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_randId)
        stream.serialize(_silent)
        stream.serialize(_direction)
        
        return stream.getBytes()
    }

    companion object {
        const val SERIALIZED_BYTE_COUNT: Int = 4

        /**
         * The byte order defaults to little-endian, so bytes written in any other order need that
         * order passed in explicitly.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): ZoomDirectionAction {
            val stream = StreamSerializableStream(bytes, byteOrder)
    
            val _randId = UInt16.deserializeFrom(stream).get()
            val _silent = Bool8.deserializeFrom(stream).get()
            val _direction = Enum8.deserializeFrom(stream).get()
            return ZoomDirectionAction(
                randId = _randId,
                silent = _silent,
                direction = Direction.createFromValue(_direction))
        }
        
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<ZoomDirectionAction> {
            val list = mutableListOf<ZoomDirectionAction>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            if (count > 0) {
                // Each element occupies a fixed-size chunk of the stream
                for(i in 0..<count) {
                    // With a record size of 4, element 0 takes bytes 0–3 and element 1 takes bytes
                    // 4–7; a count of zero or less skips the loop and returns an empty array.
                    val byteArray: Array<Byte> = stream.getBytes(SERIALIZED_BYTE_COUNT);                    
                    val value = deserializeFrom(byteArray, byteOrder)
                    list.add(value)
                }
            }
            return list.toTypedArray()
        }
    }
}
