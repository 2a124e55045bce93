/*
 * Converts a live energy expenditure record to and from a fixed six-byte layout of three UInt16
 * values. Reading wraps the bytes in a stream and pulls normal, automatic and manual minutes in
 * that order. Writing sends the same fields, in the same order, through UInt16 wrappers built when
 * the object is created. Byte order defaults to little endian and must match on both sides.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * This object provides raw live energy expenditure data.
 */
@Serializable
data class LiveEnergyExpenditure(
    val normal: Int,
    val exerciseMinutesAutomatic: Int,
    val exerciseMinutesManual: Int,
) : StructureType {
    companion object {
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): LiveEnergyExpenditure {
            val inputStream = StreamSerializableStream(bytes, byteOrder = byteOrder)

            // Reads must follow the order serialize writes in, or the values land in the wrong
            // fields.
            val normal = UInt16.deserializeFrom(inputStream).get()
            val exerciseMinutesAutomatic = UInt16.deserializeFrom(inputStream).get()
            val exerciseMinutesManual = UInt16.deserializeFrom(inputStream).get()

            return LiveEnergyExpenditure(normal, exerciseMinutesAutomatic, exerciseMinutesManual)
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<LiveEnergyExpenditure> {
            val resultList = mutableListOf<LiveEnergyExpenditure>()

            val inputStream = StreamSerializableStream(bytes, byteOrder = byteOrder)

            repeat(count) {
                // Each record gets its own six-byte slice, so records sit back to back; a count of
                // zero returns an empty array.
                resultList.add(deserializeFrom(inputStream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }

            return resultList.toTypedArray()
        }

        /**
         * Six bytes for three UInt16 fields, matching the three reads in deserializeFrom.
         */
        const val SERIALIZED_BYTE_COUNT = 6
    }

    /**
     * Marked Transient so kotlinx serialization emits only the three Int properties; the wrappers
     * are built once from the constructor values.
     */
    @Transient
    private val _normal = UInt16(this.normal)

    @Transient
    private val _exerciseMinutesAutomatic = UInt16(this.exerciseMinutesAutomatic)

    @Transient
    private val _exerciseMinutesManual = UInt16(this.exerciseMinutesManual)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val outputStream = StreamSerializableStream(byteOrder = byteOrder)
        outputStream.serialize(this._normal)
        outputStream.serialize(this._exerciseMinutesAutomatic)
        outputStream.serialize(this._exerciseMinutesManual)

        return outputStream.getBytes()
    }
}
