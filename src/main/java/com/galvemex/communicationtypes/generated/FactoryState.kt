/*
 * Converts a single boolean flag to and from bytes as a StructureType. Decoding reads one Bool8
 * from a StreamSerializableStream over the input. Encoding writes the Bool8 held in
 * _isFactoryState, which is built from the constructor value.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class FactoryState (
    val isFactoryState : Boolean
) : StructureType {
    
    companion object {
        /**
         * Chunk size per element: deserializeArrayFrom takes this many bytes from the shared
         * stream for each element, so a count of 3 consumes 3 bytes.
         */
        internal const val SERIALIZED_BYTE_COUNT = 1
        
        fun deserializeFrom(bytes: Array<Byte>, byteOrder : ByteOrder = ByteOrder.LITTLE_ENDIAN) : FactoryState {
            val stream = StreamSerializableStream(bytes, byteOrder = byteOrder)
            val isFactoryState = Bool8.deserializeFrom(stream).get()
            return FactoryState(
                isFactoryState = isFactoryState
            )
        }
        
        /**
         * Slices SERIALIZED_BYTE_COUNT bytes per element from one stream and decodes each slice on
         * its own; a count of 0 returns an empty array.
         */
        fun deserializeArrayFrom(bytes: Array<Byte>, count : Int, byteOrder : ByteOrder = ByteOrder.LITTLE_ENDIAN) : Array<FactoryState> {
            val retVal = mutableListOf<FactoryState>()
            val stream = StreamSerializableStream(bytes, byteOrder = byteOrder)
            repeat(times = count) {
                retVal.add(deserializeFrom(bytes = stream.getBytes(sizeBytes = SERIALIZED_BYTE_COUNT), byteOrder = byteOrder))
            }
            return retVal.toTypedArray()
        }
    }
    
    override fun serialize(byteOrder : ByteOrder) : Array<Byte> {
        val outputStream = StreamSerializableStream(byteOrder = byteOrder)
        outputStream.serialize(_isFactoryState)
        return outputStream.bytes
    }

    /**
     * Equality and the hash use only isFactoryState, not the derived _isFactoryState wrapper.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as FactoryState
        return isFactoryState == other.isFactoryState
    }

    override fun hashCode(): Int = isFactoryState.hashCode()

    @Transient
    private val _isFactoryState = Bool8(isFactoryState)
}
