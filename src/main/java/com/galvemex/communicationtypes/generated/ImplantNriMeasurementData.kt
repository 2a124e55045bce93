/*
 * Converts one measurement, a sample time and an amplitude, between a Kotlin data class and a
 * fixed 6-byte binary record. The public Int values are wrapped in UInt16 and SInt32 once, at
 * construction. serialize writes those wrappers in field order. The companion reads the fields
 * back in that same order, either as one record or as a packed run of records.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.SInt32
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ImplantNriMeasurementData(
    val sampleTime: Int,
    val amplitude: Int,
) : StructureType {
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order is the wire layout; deserializeFrom reads the fields in the same order.
        stream.serialize(_sampleTime)
        stream.serialize(_amplitude)
        return stream.bytes
    }

    // Binary wire-format wrappers; excluded from kotlinx serialization
    @Transient
    private val _sampleTime = UInt16(sampleTime)
    @Transient
    private val _amplitude = SInt32(amplitude)

    companion object {
        // 6 is 2 bytes for the UInt16 sample time plus 4 for the SInt32 amplitude, and
        // deserializeArrayFrom steps by this value, so it must change whenever the layout does.
        const val SERIALIZED_BYTE_COUNT: Int = 6

        // byteOrder defaults to little-endian here, but serialize has no default, so a round trip
        // only matches when both sides are given the same order.
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): ImplantNriMeasurementData {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return ImplantNriMeasurementData(
                sampleTime = UInt16.deserializeFrom(stream).get(),
                amplitude = SInt32.deserializeFrom(stream).get(),
            )
        }

        // With count 3 the first 18 bytes become three records; with count 0 the Array builder
        // never calls the lambda and nothing is read.
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<ImplantNriMeasurementData> {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Records sit back to back, each decoded from its own next SERIALIZED_BYTE_COUNT bytes.
            return Array(count) { deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder) }
        }
    }
}
