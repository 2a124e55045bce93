/*
 * Holds a battery's actual capacity and its full charge cycle count, and converts them to and from
 * bytes. Serialize writes the capacity as UInt16 and then the cycles as UInt32. Deserialize reads
 * them back in that same order, so the two sides must keep matching field order.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import com.galvemex.communicationtypes.controller.internal.UInt32
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class BatteryStateOfHealth(
    val actualCapacity: Int,
    val fullChargeCycles: Long,
) : StructureType {
    /**
     * Wrapped once when the object is built; as a transient field it is left out of the kotlinx
     * form and used only for the byte form.
     */
    @Transient
    private val _actualCapacity = UInt16(actualCapacity)

    @Transient
    private val _fullChargeCycles = UInt32(fullChargeCycles)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_actualCapacity)
        stream.serialize(_fullChargeCycles)
        return stream.bytes
    }

    companion object {
        /**
         * The 2 bytes of the UInt16 plus the 4 of the UInt32; used to cut each record out of an
         * array buffer.
         */
        const val SERIALIZED_BYTE_COUNT = 6

        fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): BatteryStateOfHealth =
            // Both fields are read one after the other from the same stream.
            StreamSerializableStream(bytes, byteOrder).let { stream ->
                BatteryStateOfHealth(
                    actualCapacity = UInt16.deserializeFrom(stream).get(),
                    fullChargeCycles = UInt32.deserializeFrom(stream).get(),
                )
            }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): Array<BatteryStateOfHealth> = mutableListOf<BatteryStateOfHealth>().also { list ->
            val stream = StreamSerializableStream(bytes, byteOrder)
            // For count 3, three six-byte slices are taken from the shared stream in turn. Each
            // slice is decoded on its own with the same byteOrder.
            repeat(count) {
                list.add(
                    deserializeFrom(
                        stream.getBytes(SERIALIZED_BYTE_COUNT),
                        byteOrder,
                    ),
                )
            }
        }.toTypedArray()
    }
}
