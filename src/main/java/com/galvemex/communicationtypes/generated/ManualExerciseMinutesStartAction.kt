/*
 * Represents a one-byte action payload that carries a timeout and converts it to and from bytes
 * through the stream helpers. Serialization wraps the Short in a UInt8 and writes it in the
 * requested byte order. The companion can read a single value back, or read a run of consecutive
 * one-byte records into an array.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ManualExerciseMinutesStartAction(
    val timeout: Short
) : StructureType {
    
    /**
     * Transient keeps this wrapper out of kotlinx serialization, and it is rebuilt from timeout at
     * each construction.
     */
    @Transient
    private val _timeout = UInt8(timeout)
    
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Writes the single UInt8, which matches SERIALIZED_BYTE_COUNT of 1.
        stream.serialize(_timeout)
        return stream.bytes
    }
    
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        
        other as ManualExerciseMinutesStartAction
        
        if (timeout != other.timeout) return false
        
        return true
    }
    
    override fun hashCode(): Int {
        var result = timeout.hashCode()
        return result
    }
    
    companion object {
        const val SERIALIZED_BYTE_COUNT = 1
        
        fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): ManualExerciseMinutesStartAction {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return ManualExerciseMinutesStartAction(
                timeout = UInt8.deserializeFrom(stream).get()
            )
        }
        
        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<ManualExerciseMinutesStartAction> {
            val result = mutableListOf<ManualExerciseMinutesStartAction>()
            // Holds one stream for the whole loop so that each step moves on to the following
            // byte.
            val stream = StreamSerializableStream(
                bytes = bytes,
                byteOrder = byteOrder
            )
            // Each iteration takes one byte from the shared stream and decodes it on its own, so a
            // count of 3 reads three successive one-byte slices. A count of zero or below gives an
            // empty array.
            if (count > 0) {
                (0 until count).forEach { _ ->
                    result.add(deserializeFrom(
                        bytes = stream.getBytes(1),
                        byteOrder = byteOrder
                    ))
                }
            }
            
            return result.toTypedArray()
        }
    }
}
