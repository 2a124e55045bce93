/*
 * Holds one situation record whose only field is a foreign key to a situation cluster, and
 * converts it to and from bytes. serialize writes the key's raw value to a stream in the chosen
 * byte order. The companion reads it back as a UInt8, and can split a byte array into fixed-size
 * slices to read several records.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.ForeignKey
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class HdSituation(
    val situationClusterForeignKey: ForeignKey
) : StructureType {
    /**
     * Transient keeps kotlinx serialization from writing this cached raw value, so only the
     * foreign key belongs to the serial form.
     */
    @Transient
    private val _situationClusterForeignKey = situationClusterForeignKey.rawValue

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_situationClusterForeignKey)

        return stream.bytes
    }

    companion object {

        /**
         * One byte per record, matching the single UInt8 that deserializeFrom reads.
         */
        const val SERIALIZED_BYTE_COUNT = 1

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): HdSituation {
            val stream = StreamSerializableStream(bytes, byteOrder)

            return HdSituation(
                ForeignKey(UInt8.deserializeFrom(stream))
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<HdSituation> {
            val result = mutableListOf<HdSituation>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            repeat(count) {
                // Each pass asks the shared stream for SERIALIZED_BYTE_COUNT bytes and decodes
                // them as one record, so a count of 0 returns an empty array.
                result.add(deserializeFrom(stream.getBytes(HdSituation.SERIALIZED_BYTE_COUNT), byteOrder))
            }
            return result.toTypedArray()
        }

    }
}
