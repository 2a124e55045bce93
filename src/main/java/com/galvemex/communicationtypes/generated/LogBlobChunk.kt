/*
 * Carries one fixed-size log chunk of 128 byte values, kept as Shorts and mirrored into UInt8
 * wrappers for the binary form. Decoding builds a stream over the input and reads 128 UInt8
 * values. The array variant slices successive 128-byte windows from a single stream and decodes
 * each one. Encoding writes the wrapped values back with the same fixed count, while equals and
 * hashCode compare array contents.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.controller.internal.get
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class LogBlobChunk(val chunk: Array<Short>) : StructureType {
    
    @Transient
    private val _chunk: Array<UInt8> = chunk.map { UInt8(it) }.toTypedArray()
    
    companion object {
        
        const val SERIALIZED_BYTE_COUNT: Int = 128
        
        const val CHUNK_COUNT: Int = 128
        
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): LogBlobChunk {
    		val stream = StreamSerializableStream(
                bytes,
                byteOrder,
            )
            
            // Converts the decoded UInt8 values to their Short representation
            val chunk = UInt8.deserializeArrayFrom(stream, 128).get()
            
            return LogBlobChunk(chunk)
            
    	}
    	
    	fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<LogBlobChunk> {
            val results = mutableListOf<LogBlobChunk>()
            
            val stream = StreamSerializableStream(bytes, byteOrder)
            for (index in 0 until count) {
                // Each pass consumes the next 128 bytes, so a count of 2 decodes bytes 0–127 and
                // then bytes 128–255.
                results.add(LogBlobChunk.deserializeFrom(stream.getBytes(128), byteOrder))
            }
            
            return results.toTypedArray()
        }
        
    }
    
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        
        stream.serializeArray(_chunk, 128)
            
    
        return stream.bytes
    }
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        
        other as LogBlobChunk
        
        // contentEquals is needed because data-class equality on arrays would compare references.
        if (!chunk.contentEquals(other.chunk)) return false
        
        return true
    }
    
    override fun hashCode(): Int {
        return chunk.contentHashCode()
    }
    
}
