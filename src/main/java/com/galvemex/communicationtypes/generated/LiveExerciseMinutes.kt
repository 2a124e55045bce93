/*
 * Holds four exercise-minute counts and converts them to and from a fixed binary layout. Each
 * count is wrapped as a UInt16 at construction. serialize writes the counts in declaration order,
 * and the companion reads them back in the same order, either one record or a run of consecutive
 * records.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class LiveExerciseMinutes(
    /** manually collected minutes */
    val moderateExerciseManual: Int,
    /** automatically collected minutes */
    val moderateExerciseAutomatic: Int,
    /** manually collected minutes */
    val vigorousExerciseManual: Int,
    /** automatically collected minutes */
    val vigorousExerciseAutomatic: Int,
) : StructureType {
    /**
     * Marked transient so kotlinx serialization emits only the four Int properties; these wrappers
     * serve only the binary form.
     */
    @Transient
    private val _moderateExerciseManual = UInt16(moderateExerciseManual)

    @Transient
    private val _moderateExerciseAutomatic = UInt16(moderateExerciseAutomatic)

    @Transient
    private val _vigorousExerciseManual = UInt16(vigorousExerciseManual)

    @Transient
    private val _vigorousExerciseAutomatic = UInt16(vigorousExerciseAutomatic)

    /**
     * This write order is the binary layout, so it must match the read order in deserializeFrom.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_moderateExerciseManual)
        stream.serialize(_moderateExerciseAutomatic)
        stream.serialize(_vigorousExerciseManual)
        stream.serialize(_vigorousExerciseAutomatic)
        return stream.bytes
    }

    companion object {
        /**
         * Four 16-bit fields at 2 bytes each; deserializeArrayFrom slices records by this size.
         */
        const val SERIALIZED_BYTE_COUNT = 8

        /**
         * The byte order defaults to little-endian and must match the one passed to serialize.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): LiveExerciseMinutes {
            val stream = StreamSerializableStream(bytes, byteOrder)
            val moderateExerciseManual = UInt16.deserializeFrom(stream).get()
            val moderateExerciseAutomatic = UInt16.deserializeFrom(stream).get()
            val vigorousExerciseManual = UInt16.deserializeFrom(stream).get()
            val vigorousExerciseAutomatic = UInt16.deserializeFrom(stream).get()
            return LiveExerciseMinutes(
                moderateExerciseManual = moderateExerciseManual,
                moderateExerciseAutomatic = moderateExerciseAutomatic,
                vigorousExerciseManual = vigorousExerciseManual,
                vigorousExerciseAutomatic = vigorousExerciseAutomatic,
            )
        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<LiveExerciseMinutes> {
            val elements = mutableListOf<LiveExerciseMinutes>()
            val stream = StreamSerializableStream(bytes, byteOrder)

            // A count of 0 or less gives an empty array; a count of 3 reads three consecutive
            // 8-byte records.
            for (i in 1..count) {
                elements += deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder)
            }

            return elements.toTypedArray()
        }
    }
}
