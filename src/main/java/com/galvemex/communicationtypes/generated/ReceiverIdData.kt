/*
 * Converts a three-field receiver record between its Kotlin form and a fixed-length byte layout in
 * a chosen byte order. The constructor values are wrapped once, at construction, in fixed-width
 * integer types. serialize writes those wrappers in a set order, and the companion reads them back
 * in that same order, so both sides must change together.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import com.galvemex.communicationtypes.controller.internal.UInt8
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ReceiverIdData(
    val rawValueVref: Int,
    val rawValueV1: Int,
    val measurementBridgeFactor: Short
) : StructureType {
    /**
     * Marked Transient so kotlinx serialization encodes only the constructor values and skips
     * these wrappers.
     */
    @Transient
    private val _rawValueVref = UInt16(rawValueVref)

    @Transient
    private val _rawValueV1 = UInt16(rawValueV1)

    @Transient
    private val _measurementBridgeFactor = UInt8(measurementBridgeFactor)

    /**
     * Writes Vref, then V1, then the bridge factor, which is the order deserializeFrom expects.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val serializableStream = StreamSerializableStream(byteOrder = byteOrder)
        serializableStream.serialize(_rawValueVref)
        serializableStream.serialize(_rawValueV1)
        serializableStream.serialize(_measurementBridgeFactor)
        return serializableStream.getBytes()
    }

    companion object {
        /**
         * Length of one record when slicing arrays, so it must stay equal to the number of bytes
         * serialize writes.
         */
        const val SERIALIZED_BYTE_COUNT = 5
        
        
        /**
         * Uses little-endian when no byte order is given.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): ReceiverIdData {
            val serializableStream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            val _rawValueVref = UInt16.deserializeFrom(serializableStream)
            val _rawValueV1 = UInt16.deserializeFrom(serializableStream)
            val _measurementBridgeFactor = UInt8.deserializeFrom(serializableStream)

            return ReceiverIdData(
                rawValueVref = _rawValueVref.get(),
                rawValueV1 = _rawValueV1.get(),
                measurementBridgeFactor = _measurementBridgeFactor.get())
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<ReceiverIdData> {
            val result = mutableListOf<ReceiverIdData>()
            val serializableStream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)

            for (i in 0 until count) {
                // Each record is read from its own slice, so with count 3 this step takes 15 bytes
                // in total.
                val itemStream = serializableStream.getBytes(SERIALIZED_BYTE_COUNT)
                result.add(deserializeFrom(itemStream, byteOrder))
            }

            return result.toTypedArray()
        }
    }
}
