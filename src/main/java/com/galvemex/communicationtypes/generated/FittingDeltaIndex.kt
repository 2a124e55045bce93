package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.ForeignKey
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A fitting delta index which is just a single byte.
 */
@Serializable
data class FittingDeltaIndex(
    val situationForeignKey: ForeignKey
    /**
     *  ___Foreign key referencing a situation___.
     */
) : StructureType {
    public companion object {
        /**
         * Deserialize one [FittingDeltaIndex] instance from the first [SERIALIZED_BYTE_COUNT] bytes of [bytes].
         * @return The deserialized [FittingDeltaIndex].
         */
        public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): FittingDeltaIndex {
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            return FittingDeltaIndex(
                situationForeignKey = ForeignKey(UInt8.deserializeFrom(stream))
            )
        }

        /**
         * Deserialize [FittingDeltaIndex] array of [count] elements from [bytes].
         * @return The deserialized [FittingDeltaIndex] instances.
         */
        public fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<FittingDeltaIndex> {
            val objs = mutableListOf<FittingDeltaIndex>()
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            for(no in 0 until count){
                // Each element reads the next SERIALIZED_BYTE_COUNT bytes in turn, so element n
                // comes from byte n; a count of zero returns an empty array.
                objs.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder = byteOrder))
            }

            return objs.toTypedArray()
        }
        
        /**
         * One byte because the whole structure is the single UInt8 situation key.
         */
        public const val SERIALIZED_BYTE_COUNT: Int = 1
    }

    /**
     * Kept out of kotlinx serialization so only situationForeignKey is encoded there; the byte
     * stream writes this raw value instead.
     */
    @Transient
    internal val _situationForeignKey: UInt8 = situationForeignKey.rawValue

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Writes exactly one byte, matching what deserializeFrom reads back.
        stream.serialize(_situationForeignKey)

        return stream.bytes
    }
}
