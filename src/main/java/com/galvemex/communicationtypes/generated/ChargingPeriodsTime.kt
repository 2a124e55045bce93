package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt24
import com.galvemex.communicationtypes.controller.internal.UInt32

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * One charging period: boot cycle, start time and duration in seconds, and the charging state.
 */
@Serializable
data class ChargingPeriodsTime(
    val bootCycleId: Long,
    val startTime: Int,
    val duration: Int,
    val state: ChargingState,
) : StructureType {
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order is the wire layout; deserializeFrom reads the fields in the same order.
        stream.serialize(_bootCycleId)
        stream.serialize(_startTime)
        stream.serialize(_duration)
        stream.serialize(_state)
        return stream.bytes
    }

    // Binary wire-format wrappers; excluded from kotlinx serialization
    @Transient
    private val _bootCycleId = UInt32(bootCycleId)
    @Transient
    private val _startTime = UInt24(startTime)
    @Transient
    private val _duration = UInt24(duration)
    @Transient
    private val _state = Enum8(state.value)

    companion object {
        const val SERIALIZED_BYTE_COUNT: Int = 11

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): ChargingPeriodsTime {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return ChargingPeriodsTime(
                bootCycleId = UInt32.deserializeFrom(stream).get(),
                startTime = UInt24.deserializeFrom(stream).get(),
                duration = UInt24.deserializeFrom(stream).get(),
                state = ChargingState.createFromValue(Enum8.deserializeFrom(stream).get()),
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<ChargingPeriodsTime> {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Records sit back to back, each decoded from its own next SERIALIZED_BYTE_COUNT bytes.
            return Array(count) { deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder) }
        }
    }
}
