/*
 * Converts a Double Tap configuration between its Kotlin form and a fixed-size byte form: the
 * flag, then the default action. The constructor wraps both values into transient Bool8 and Enum8
 * fields, and serialize writes those fields to a stream in that order. The companion reads them
 * back in the same order, mapping the raw enum value through TapGestureAction.createFromValue.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Configuration of the Double Tap feature.
 */
@Serializable
data class DoubleTapConfiguration 
    (val acceptStreamAndEndCallEnabled: Boolean, val defaultAction: TapGestureAction) : StructureType {
    
    
    
    
        
            // Transient keeps these wrappers out of kotlinx serialization, so only the two
            // constructor properties appear in that output.
            @Transient
    private val _acceptStreamAndEndCallEnabled: Bool8 = Bool8(acceptStreamAndEndCallEnabled) 
        @Transient
    private val _defaultAction: Enum8 = Enum8(defaultAction.value) 
    override fun serialize(byteOrder: ByteOrder): Array<Byte>{
        val stream = StreamSerializableStream(byteOrder = byteOrder)
         // deserializeFrom reads in this same order, so reordering these writes changes the
         // format.
         stream.serialize(_acceptStreamAndEndCallEnabled); stream.serialize(_defaultAction) 
         return stream.getBytes()


    }
    companion object {

        /**
         * Record size that deserializeArrayFrom uses to step through back-to-back records.
         */
        const val SERIALIZED_BYTE_COUNT = 2
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): DoubleTapConfiguration {
            val stream = StreamSerializableStream(bytes,byteOrder)
            val internalAcceptStreamAndEndCallEnabled  = Bool8.deserializeFrom(stream).get() 
            val internalDefaultAction  = TapGestureAction.createFromValue(Enum8.deserializeFrom(stream).get()) 
            return DoubleTapConfiguration(acceptStreamAndEndCallEnabled = internalAcceptStreamAndEndCallEnabled, defaultAction = internalDefaultAction)


        }

        /**
         * A count of zero or less returns an empty array.
         */
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<DoubleTapConfiguration> {
            val result = mutableListOf<DoubleTapConfiguration>()
            val stream = StreamSerializableStream(bytes,byteOrder)
            if (count > 0) {
                for (i in 1..count) {
                    // Each pass takes the next record from the shared stream and decodes it on its
                    // own stream; for example, a count of 3 reads bytes 0–5 in three 2-byte
                    // slices.
                    result.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
                }
            }
            return result.toTypedArray()
        }

    }

}
