/*
 * Holds one implant measurement result as a state and an error code, which can be converted both
 * through kotlinx serialization and through a two-byte binary form. Binary reading decodes the
 * state first and the error second from one stream, and serialize writes them in that same order,
 * so the two must stay in step. Array reading cuts fixed two-byte records from a shared stream and
 * decodes each one on its own.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class ImplantMeasurementInfo(
    public val implantMeasurementState: ImplantMeasurementState,
    public val measurementError: ImplantMeasurementError
) : StructureType {
    public companion object {
        /**
         * This count covers the two values read and written in sequence.
         */
        public const val SERIALIZED_BYTE_COUNT: Int = 2
        
        public fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): ImplantMeasurementInfo {
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            return ImplantMeasurementInfo(
                implantMeasurementState = ImplantMeasurementState.createFromValue(value = Enum8.deserializeFrom(stream = stream).get()),
                measurementError = ImplantMeasurementError.createFromValue(value = Enum8.deserializeFrom(stream = stream).get())
            )
        }
        
        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<ImplantMeasurementInfo> {
            val result: MutableList<ImplantMeasurementInfo> = mutableListOf()
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            
            // Record i comes from bytes 2i and 2i+1, so a count of 3 consumes 6 bytes; the literal
            // 2 must equal SERIALIZED_BYTE_COUNT.
            repeat(times = count) {
                result.add(
                    element = deserializeFrom(
                        bytes = stream.getBytes(sizeBytes = 2),
                        byteOrder = byteOrder
                    )
                )
            }
            
            return result.toTypedArray()
        }
    }
    
    /**
     * These are kept out of kotlinx serialization; the wrappers exist only to feed the binary
     * serialize below.
     */
    @Transient
    private val _implantMeasurementState = Enum8(value = implantMeasurementState.value)
    @Transient
    private val _measurementError = Enum8(value = measurementError.value)
    
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        return StreamSerializableStream(byteOrder = byteOrder)
            .apply {
                serialize(_implantMeasurementState)
                serialize(_measurementError)
            }.getBytes()
    }
}
