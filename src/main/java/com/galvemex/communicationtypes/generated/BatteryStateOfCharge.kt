/*
 * Wraps a battery state-of-charge Percent as a one-byte wire structure: serialize writes its raw
 * UInt8 through a StreamSerializableStream in the caller's byte order, and the companion rebuilds
 * one value or a run of values from bytes, defaulting to little-endian.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.Percent

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class BatteryStateOfCharge(
    val bsocLevel: Percent
) : StructureType {
    @Transient
    private val _bsocLevel: UInt8 = bsocLevel.rawValue

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        return StreamSerializableStream(byteOrder = byteOrder).apply {
            serialize(_bsocLevel)
        }.bytes
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as BatteryStateOfCharge

        // Only bsocLevel is compared, which matches hashCode; _bsocLevel is derived from it, so it
        // cannot differ.
        if (bsocLevel != other.bsocLevel) return false

        return true
    }

    override fun hashCode(): Int {
        return bsocLevel.hashCode()
    }

    companion object {
        /**
         * Matches the single UInt8 that serialize writes and sets the per-element stride used in
         * deserializeArrayFrom.
         */
        const val SERIALIZED_BYTE_COUNT = 1

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): BatteryStateOfCharge {
            val standardizedInput = StreamSerializableStream(bytes, byteOrder)

            return BatteryStateOfCharge(
                Percent(UInt8.deserializeFrom(standardizedInput))
            )

        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<BatteryStateOfCharge> {
            val deserializedElements = mutableListOf<BatteryStateOfCharge>()
            val standardizedInput = StreamSerializableStream(bytes, byteOrder)

            repeat(count) {
                // Each pass hands deserializeFrom its own SERIALIZED_BYTE_COUNT-byte slice of the
                // shared stream, decoded with the same byteOrder.
                deserializedElements.add(deserializeFrom(standardizedInput.getBytes(BatteryStateOfCharge.SERIALIZED_BYTE_COUNT), byteOrder))
            }

            return deserializedElements.toTypedArray()
        }
    }

}
