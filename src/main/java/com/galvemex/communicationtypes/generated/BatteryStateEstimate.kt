/*
 * Converts a single-flag structure between a Kotlin value and its byte form. The constructor wraps
 * the boolean in a Bool8 that kotlinx serialization skips, and serialize writes that wrapper
 * through a stream. The companion rebuilds one record, or a run of fixed-size records, from bytes.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class BatteryStateEstimate(val isBatteryStateNormal: Boolean) : StructureType {
    companion object {
        const val SERIALIZED_BYTE_COUNT = 1

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): BatteryStateEstimate {
            val stream = StreamSerializableStream(bytes, byteOrder)

            @Suppress("NAME_SHADOWING") var isBatteryStateNormal = Bool8.deserializeFrom(stream)
            return BatteryStateEstimate(
                isBatteryStateNormal = isBatteryStateNormal.get(),
            )
        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): Array<BatteryStateEstimate> {
            var array = mutableListOf<BatteryStateEstimate>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // A zero or negative count skips the loop, so the result is an empty array.
            if (count > 0) {
                repeat(count) {
                    // Each record is cut from the shared stream as its own
                    // SERIALIZED_BYTE_COUNT-byte slice and decoded alone, so records must be
                    // packed back to back with no gaps.
                    array += deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder)
                }
            }
            return array.toTypedArray()
        }
    }

    /**
     * Marked transient, so only isBatteryStateNormal appears in the kotlinx serial form; this
     * wrapper exists only for the byte encoding.
     */
    @Transient
    private val _isBatteryStateNormal = Bool8(isBatteryStateNormal)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_isBatteryStateNormal)
        return stream.getBytes()
    }
}
