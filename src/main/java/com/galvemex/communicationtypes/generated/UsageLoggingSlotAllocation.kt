/*
 * Pairs a scenario model with a slot index and converts them to and from a 2-byte record. Both
 * values are wrapped as UInt8 when the object is built. serialize writes scenarioModel and then
 * slotIndex. deserializeFrom reads them in that order, and deserializeArrayFrom cuts a buffer into
 * 2-byte slices for it.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Both fields are Short so that they hold the unsigned byte range of 0..255.
 */
@Serializable
data class UsageLoggingSlotAllocation(
    val scenarioModel: Short,
    val slotIndex: Short,
) : StructureType {
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order is the wire layout; deserializeFrom reads the fields in the same order.
        stream.serialize(_scenarioModel)
        stream.serialize(_slotIndex)
        return stream.bytes
    }

    // Binary wire-format wrappers; excluded from kotlinx serialization
    @Transient
    private val _scenarioModel = UInt8(scenarioModel)
    @Transient
    private val _slotIndex = UInt8(slotIndex)

    companion object {
        // Two one-byte UInt8 fields.
        const val SERIALIZED_BYTE_COUNT: Int = 2

        // scenarioModel comes from byte 0 and slotIndex from byte 1. byteOrder has no effect here,
        // because both fields are single bytes.
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): UsageLoggingSlotAllocation {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return UsageLoggingSlotAllocation(
                scenarioModel = UInt8.deserializeFrom(stream).get(),
                slotIndex = UInt8.deserializeFrom(stream).get(),
            )
        }

        // The buffer must hold count × 2 bytes. For example, 5 allocations need 10 bytes, and the
        // fourth one comes from bytes 6–7.
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<UsageLoggingSlotAllocation> {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Records sit back to back, each decoded from its own next SERIALIZED_BYTE_COUNT bytes.
            return Array(count) { deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder) }
        }
    }
}
