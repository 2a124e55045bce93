/*
 * Holds a dynamic service reject action, an id and a silent flag, and converts it to and from
 * bytes. serialize writes randId as UInt16 and then silent as Bool8 through a
 * StreamSerializableStream, and deserializeFrom reads them back in that same order, so the two
 * orders must change together.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DynamicServiceRejectAction(
    val randId: Int, val silent: Boolean
) : StructureType {
    
    @Transient private val _randId = UInt16(randId)
    @Transient private val _silent = Bool8(silent)
    
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val serializer = StreamSerializableStream(byteOrder = byteOrder)
        
        serializer.serialize(_randId)
        serializer.serialize(_silent)
        
        return serializer.bytes
    }
    
    companion object {
        /**
         * deserializeArrayFrom slices the input into records of this size, so it must match what
         * serialize writes for one record.
         */
        const val SERIALIZED_BYTE_COUNT: Int = 3
        
        fun deserializeFrom(
            bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): DynamicServiceRejectAction {
            val serializer = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            
            val randId = UInt16.deserializeFrom(serializer).get()
            val silent = Bool8.deserializeFrom(serializer).get()
            
            return DynamicServiceRejectAction(randId, silent)
        }
        
        fun deserializeArrayFrom(
            bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<DynamicServiceRejectAction> {
            val result = mutableListOf<DynamicServiceRejectAction>()
            val serializer = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            
            // A count of 0 or less gives an empty range and an empty array; a count of 2 requests
            // two 3-byte slices, 6 bytes in all.
            for (i in 1..count) {
                result.add(
                    deserializeFrom(serializer.getBytes(SERIALIZED_BYTE_COUNT), byteOrder)
                )
            }
            
            return result.toTypedArray()
        }
    }
}
