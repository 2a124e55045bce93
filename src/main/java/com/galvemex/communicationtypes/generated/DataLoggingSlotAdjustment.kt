/*
 * Converts a data-logging slot adjustment between its typed fields and a compact binary form. At
 * construction, the raw value behind each semantic wrapper is copied into a private field.
 * serialize writes those fields to a stream in the requested byte order, and the companion reads
 * them back in the same order. deserializeArrayFrom splits a buffer into fixed-size records and
 * decodes each one.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt24
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.DataLoggingAdjustment
import com.galvemex.communicationtypes.semantictypes.ForeignKey
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DataLoggingSlotAdjustment(
    val situationForeignKey: ForeignKey,
    val scenarioContextForeignKey: ForeignKey,
    val adjustmentsSinceLastLoggingReset: DataLoggingAdjustment,
) : StructureType {


    @Transient
    private val _situationForeignKey: UInt8 = this.situationForeignKey.rawValue

    @Transient
    private val _scenarioContextForeignKey: UInt8 = this.scenarioContextForeignKey.rawValue

    @Transient
    private val _adjustmentsSinceLastLoggingReset: UInt24 = this.adjustmentsSinceLastLoggingReset.rawValue

    /**
     * The write order (two UInt8 keys, then the UInt24 adjustment) must match the read order in
     * deserializeFrom, or the fields come back swapped.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val serializableStream = StreamSerializableStream(byteOrder = byteOrder)
        serializableStream.serialize(_situationForeignKey)
        serializableStream.serialize(_scenarioContextForeignKey)
        serializableStream.serialize(_adjustmentsSinceLastLoggingReset)
        return serializableStream.getBytes()
    }

    companion object {
        /**
         * Equals 1 + 1 + 3, the widths of the two UInt8 keys and the UInt24 value.
         */
        const val SERIALIZED_BYTE_COUNT = 5

        /**
         * Defaults to little-endian, so bytes written with another order must pass that order here
         * too.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): DataLoggingSlotAdjustment {
            val serializableStream = StreamSerializableStream(bytes, byteOrder)
            return DataLoggingSlotAdjustment(
                ForeignKey(UInt8.deserializeFrom(serializableStream)),
                ForeignKey(UInt8.deserializeFrom(serializableStream)),
                DataLoggingAdjustment(UInt24.deserializeFrom(serializableStream))
            )
        }

        /**
         * Each pass takes one SERIALIZED_BYTE_COUNT slice; for example, count 3 consumes 15 bytes.
         * A count of zero or less skips the loop and returns an empty array.
         */
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<DataLoggingSlotAdjustment> {
            val result = mutableListOf<DataLoggingSlotAdjustment>()
            val serializableStream = StreamSerializableStream(bytes, byteOrder)
            val startIndex = 0
            for (i in startIndex until count) {
                result.add(
                    deserializeFrom(serializableStream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder)
                )
            }
            return result.toTypedArray()
        }
    }

}
