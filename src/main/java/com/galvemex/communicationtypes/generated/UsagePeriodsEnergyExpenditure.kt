/*
 * Holds three counters for one usage period and converts them to and from a 6-byte record of
 * UInt16 values. Each Int is wrapped as a UInt16 once, when the object is built. serialize writes
 * normal, then the automatic exercise minutes, then the manual exercise minutes, and
 * deserializeFrom reads the same order back. deserializeArrayFrom cuts a buffer into 6-byte slices
 * and passes each one to deserializeFrom.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Energy expenditure of one usage period.
 */
@Serializable
data class UsagePeriodsEnergyExpenditure(
    val normal: Int,
    val exerciseMinutesAutomatic: Int,
    val exerciseMinutesManual: Int,
) : StructureType {
    /**
     * Each call builds a new stream from the wrappers captured at construction, so repeated calls
     * produce the same bytes.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order is the wire layout; deserializeFrom reads the fields in the same order.
        stream.serialize(_normal)
        stream.serialize(_exerciseMinutesAutomatic)
        stream.serialize(_exerciseMinutesManual)
        return stream.bytes
    }

    // Binary wire-format wrappers; excluded from kotlinx serialization
    @Transient
    private val _normal = UInt16(normal)
    @Transient
    private val _exerciseMinutesAutomatic = UInt16(exerciseMinutesAutomatic)
    @Transient
    private val _exerciseMinutesManual = UInt16(exerciseMinutesManual)

    companion object {
        // 6 bytes is three two-byte UInt16 fields.
        const val SERIALIZED_BYTE_COUNT: Int = 6

        // Offsets are: normal 0–1, exerciseMinutesAutomatic 2–3, exerciseMinutesManual 4–5.
        // byteOrder decides the order of the two bytes inside each field and must match what
        // serialize used.
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): UsagePeriodsEnergyExpenditure {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return UsagePeriodsEnergyExpenditure(
                normal = UInt16.deserializeFrom(stream).get(),
                exerciseMinutesAutomatic = UInt16.deserializeFrom(stream).get(),
                exerciseMinutesManual = UInt16.deserializeFrom(stream).get(),
            )
        }

        // The buffer must hold count × 6 bytes. For example, a count of 4 reads slices starting at
        // 0, 6, 12 and 18. A count of 0 returns an empty array.
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<UsagePeriodsEnergyExpenditure> {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Records sit back to back, each decoded from its own next SERIALIZED_BYTE_COUNT bytes.
            return Array(count) { deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder) }
        }
    }
}
