package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt32
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class LiveRunningDistance(
    /**
    Live running distance.    */
    val distance: Long
) : StructureType {

    companion object {

        /**
         * One UInt32 field, so each encoded value takes exactly 4 bytes, and an array of n values
         * takes n * 4.
         */
        const val SERIALIZED_BYTE_COUNT = 4

        /**
         * Deserializes the given byte array to this message. The number of required bytes can be found in [SERIALIZED_BYTE_COUNT]
         * @param bytes Byte array to be deserialized from where the first [SERIALIZED_BYTE_COUNT] bytes are read
         * @param byteOrder Byte order to be used for deserialization
         * @return Deserialized message
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN) : LiveRunningDistance {
            val serializableStream = StreamSerializableStream(bytes, byteOrder)
            val output = LiveRunningDistance(
                distance = UInt32.deserializeFrom(serializableStream).get()
            )

            return output
        }

        /**
         * Deserializes an array of [com.galvemex.communicationtypes.controller.StructureType]'s from given byte array
         * @param bytes Byte array to be deserialized
         * @param count Number of elements that should be deserialized
         * @param byteOrder Byte order to be used for deserialization
         * @return Deserialized messages in an array
         */
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN) : Array<LiveRunningDistance> {
            val serializableStream = StreamSerializableStream(bytes, byteOrder)
            val output = ArrayList<LiveRunningDistance>()

            // A count of zero yields an empty array. Elements follow back to back, so element i
            // starts at byte i * 4.
            for (i in 0 until count) {
                // Each call takes the next 4 bytes from the shared stream, moving it forward for
                // the next element.
                val serializableStructureType = deserializeFrom(serializableStream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder)
                output.add(serializableStructureType)
            }

            return output.toTypedArray()
        }
    }

    /**
     * Wire wrapper built from distance. Kept out of kotlinx serialization so only distance is
     * written there.
     */
    @Transient
    private val _distance = UInt32(distance)


    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val serializableStream = StreamSerializableStream(byteOrder = byteOrder)

        serializableStream.serialize(_distance)

        return serializableStream.getBytes();
    }

    /**
     * Only distance decides equality, since _distance is derived from it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as LiveRunningDistance
        return distance == other.distance
    }

    override fun hashCode(): Int {
        return distance.hashCode()
    }

}
