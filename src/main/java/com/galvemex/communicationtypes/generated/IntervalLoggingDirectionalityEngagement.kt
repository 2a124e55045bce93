package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import com.galvemex.communicationtypes.controller.internal.UInt8

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Time of each directionality type in one logging interval, and the input level.
 */
@Serializable
data class IntervalLoggingDirectionalityEngagement(
    val none: Int,
    val beamformer: Int,
    val spatialNoiseCanceller: Int,
    val inputLevel: Short,
) : StructureType {
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order is the wire layout; deserializeFrom reads the fields in the same order.
        stream.serialize(_none)
        stream.serialize(_beamformer)
        stream.serialize(_spatialNoiseCanceller)
        stream.serialize(_inputLevel)
        return stream.bytes
    }

    // Binary wire-format wrappers; excluded from kotlinx serialization
    @Transient
    private val _none = UInt16(none)
    @Transient
    private val _beamformer = UInt16(beamformer)
    @Transient
    private val _spatialNoiseCanceller = UInt16(spatialNoiseCanceller)
    @Transient
    private val _inputLevel = UInt8(inputLevel)

    companion object {
        const val SERIALIZED_BYTE_COUNT: Int = 7

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): IntervalLoggingDirectionalityEngagement {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return IntervalLoggingDirectionalityEngagement(
                none = UInt16.deserializeFrom(stream).get(),
                beamformer = UInt16.deserializeFrom(stream).get(),
                spatialNoiseCanceller = UInt16.deserializeFrom(stream).get(),
                inputLevel = UInt8.deserializeFrom(stream).get(),
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<IntervalLoggingDirectionalityEngagement> {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Records sit back to back, each decoded from its own next SERIALIZED_BYTE_COUNT bytes.
            return Array(count) { deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder) }
        }
    }
}
