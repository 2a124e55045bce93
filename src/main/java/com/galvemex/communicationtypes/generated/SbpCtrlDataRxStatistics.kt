package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt32
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Structure holding packet statistics of SBP Control data
 *
 * @param rxSuccess Number of packets received successfully
 * @param rxLost Number of lost packets
 */
@Serializable
data class SbpCtrlDataRxStatistics(
    val rxSuccess: Long,
    val rxLost: Long
) : StructureType
{
    // Transient keeps the UInt32 wrappers out of kotlinx serialization, so only the two Long
    // values are encoded.
    @Transient
    private val _rxSuccess = UInt32(rxSuccess)
    @Transient
    private val _rxLost = UInt32(rxLost)

    /** Serialize to a byte array */
    override fun serialize(byteOrder: ByteOrder): Array<Byte>
    {
        val writer = StreamSerializableStream(byteOrder = byteOrder)
        // Each UInt32 writes 4 bytes, so the two fields give SERIALIZED_BYTE_COUNT of 8.
        writer.serialize(_rxSuccess)
        writer.serialize(_rxLost)
        return writer.getBytes()
    }

    /** Equality requires the exact same class and compares only the constructor values */
    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as SbpCtrlDataRxStatistics
        if (rxSuccess != other.rxSuccess) return false
        return rxLost == other.rxLost
    }

    override fun hashCode(): Int
    {
        // Uses the same two fields as equals, so equal instances hash alike.
        return rxSuccess.hashCode() * 31 + rxLost.hashCode()
    }

    companion object
    {
        /** Count of the bytes required for serialization */
        const val SERIALIZED_BYTE_COUNT: Int = 8

        /** Deserialize an instance of [SbpCtrlDataRxStatistics] from a byte array */
        fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): SbpCtrlDataRxStatistics
        {
            val reader = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            // Fields are read in the same order serialize writes them, so rxSuccess comes before
            // rxLost.
            val p0 = UInt32.deserializeFrom(reader).get()
            val p1 = UInt32.deserializeFrom(reader).get()
            return SbpCtrlDataRxStatistics(
                rxSuccess = p0,
                rxLost = p1)
        }

        /** Deserialize an instance of [SbpCtrlDataRxStatistics] array from a byte array */
        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<SbpCtrlDataRxStatistics>
        {
            val result = mutableListOf<SbpCtrlDataRxStatistics>()
            val reader = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            // A count of zero returns an empty array.
            for (i in 0 until count)
            {
                // Each pass reads SERIALIZED_BYTE_COUNT bytes through the one shared reader, so a
                // count of 3 uses 24 bytes.
                val value = deserializeFrom(bytes = reader.getBytes(SERIALIZED_BYTE_COUNT), byteOrder = byteOrder)
                result.add(value)
            }
            return result.toTypedArray()
        }
    }
}
