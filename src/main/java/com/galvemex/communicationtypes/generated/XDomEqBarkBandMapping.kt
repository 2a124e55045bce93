/*
 * Holds one bark band value as a one-byte structure. The constructor keeps the value as a Short
 * and also wraps it in a UInt8, and serialize writes that wrapper. The companion object rebuilds
 * single records, or arrays of them, from raw bytes through a stream.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class XDomEqBarkBandMapping(val barkBand: Short) : StructureType {

    /**
     * Transient keeps this wrapper out of kotlinx serialization, and each construction rebuilds it
     * from barkBand.
     */
    @Transient
    private val _barkBand = UInt8(barkBand)

    companion object {

        // Each record takes this many bytes, so deserializeArrayFrom cuts the input into count
        // chunks of this size.
        const val SERIALIZED_BYTE_COUNT: Int = 1

        fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): XDomEqBarkBandMapping {
            val stream = StreamSerializableStream(bytes, byteOrder)
            val barkBand = UInt8.deserializeFrom(stream).get()
            return XDomEqBarkBandMapping(barkBand)
        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<XDomEqBarkBandMapping> {
            val list = ArrayList<XDomEqBarkBandMapping>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // With count 3, three one-byte slices are read in order, and a count of zero returns
            // an empty array.
            repeat(count) {
                list.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }
            return list.toTypedArray()
        }
    }

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_barkBand)
        return stream.bytes
    }
}
