/*
 * Wraps a BatteryState value in a structure that writes and reads it as bytes. Writing goes
 * through a transient Enum8 built from batteryState.value when the object is constructed. Reading
 * builds a stream, decodes an Enum8 from it, and maps the value back with
 * BatteryState.createFromValue.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class BatteryStateBox(
    val batteryState: BatteryState
): StructureType {
    /**
     * Marked Transient so kotlinx serialization skips it; since both properties are val, it is
     * fixed at construction and stays in step with batteryState.
     */
    @Transient
    private val _batteryState: Enum8 = Enum8(
        value = batteryState.value,
    )

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_batteryState)
        return stream.bytes
    }

    // Equal only to instances of exactly the same class.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as BatteryStateBox
        return batteryState == other.batteryState
    }

    override fun hashCode(): Int = batteryState.hashCode()

    companion object {
        // Used as the per-element stride when deserializeArrayFrom splits its input into chunks.
        const val SERIALIZED_BYTE_COUNT: Int = 1
        fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): BatteryStateBox {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return BatteryStateBox(
                batteryState = BatteryState.createFromValue(Enum8.deserializeFrom(stream).get()),
            )
        }
        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<BatteryStateBox> {
            val result = mutableListOf<BatteryStateBox>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Each pass takes SERIALIZED_BYTE_COUNT bytes from the shared stream and decodes them
            // through a new stream; a count of 0 returns an empty array.
            for (i in 0..<count) {
                result.add(deserializeFrom(
                    bytes = stream.getBytes(SERIALIZED_BYTE_COUNT),
                    byteOrder = byteOrder
                ))
            }
            return result.toTypedArray()
        }
    }
}
