/*
 * Converts a 6-byte data-logging slot between Kotlin values and bytes. The slot holds two one-byte
 * foreign keys and a UInt32 count of seconds. serialize writes the keys' own raw wrappers, then
 * the count. deserializeFrom reads two UInt8 values and a UInt32 in that order from one stream,
 * rebuilds ForeignKey from each UInt8 wrapper, and unwraps the seconds with get.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt32
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.ForeignKey

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DataLoggingSlotTmicUsage(
    val situationForeignKey: ForeignKey,
    val scenarioContextForeignKey: ForeignKey,
    val secondsOfTmicUsage: Long,
) : StructureType {
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order is the wire layout; deserializeFrom reads the fields in the same order.
        stream.serialize(_situationForeignKey)
        stream.serialize(_scenarioContextForeignKey)
        stream.serialize(_secondsOfTmicUsage)
        return stream.bytes
    }

    // Binary wire-format wrappers; excluded from kotlinx serialization
    @Transient
    private val _situationForeignKey = situationForeignKey.rawValue
    @Transient
    private val _scenarioContextForeignKey = scenarioContextForeignKey.rawValue
    /**
     * The seconds are held in a Long and written through a four-byte UInt32 wrapper.
     */
    @Transient
    private val _secondsOfTmicUsage = UInt32(secondsOfTmicUsage)

    companion object {
        // 6 = 1 + 1 bytes for the two UInt8 foreign keys + 4 bytes for the UInt32 seconds.
        const val SERIALIZED_BYTE_COUNT: Int = 6

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): DataLoggingSlotTmicUsage {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return DataLoggingSlotTmicUsage(
                situationForeignKey = ForeignKey(UInt8.deserializeFrom(stream)),
                scenarioContextForeignKey = ForeignKey(UInt8.deserializeFrom(stream)),
                secondsOfTmicUsage = UInt32.deserializeFrom(stream).get(),
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<DataLoggingSlotTmicUsage> {
            // With count 3, the slots come from bytes 0–5, 6–11 and 12–17.
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Records sit back to back, each decoded from its own next SERIALIZED_BYTE_COUNT bytes.
            return Array(count) { deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder) }
        }
    }
}
