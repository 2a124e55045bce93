/*
 * Holds one broadband signal type with a fixed-length history of average signal levels, and
 * converts it to and from bytes. The constructor caches the raw enum value and raw level values,
 * and serialize writes them to a stream: signal type first, then the history. The companion reads
 * back in the same order, and deserializeArrayFrom reads a buffer as consecutive fixed-size
 * records.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.SignalLevel
import com.galvemex.communicationtypes.semantictypes.toSignalLevelArray
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class BroadbandSignalLevelHistory (
    public val signalType: BroadbandSignal,
    public val averageLevelHistory: Array<SignalLevel>,
) : StructureType {
    /**
     * Both cached fields are computed once at construction and skipped by kotlinx serialization,
     * so later edits to averageLevelHistory's elements do not reach serialize's output.
     */
    @Transient
    private val _signalType: Enum8 = Enum8(signalType.value)
    @Transient
    private val _averageLevelHistory = averageLevelHistory.map(SignalLevel::rawValue).toTypedArray()

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_signalType)
        // The count of 16 passed here matches the count that deserializeFrom reads back.
        stream.serializeArray(_averageLevelHistory, AVERAGE_LEVEL_HISTORY_COUNT)
        return stream.getBytes()
    }

    /**
     * Arrays are compared by content, because data-class equality would compare array references.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BroadbandSignalLevelHistory

        if (signalType != other.signalType) return false
        if (!averageLevelHistory.contentEquals(other.averageLevelHistory)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = signalType.hashCode()
        result = 31 * result + averageLevelHistory.contentHashCode()
        return result
    }

    public companion object {
        public const val AVERAGE_LEVEL_HISTORY_COUNT: Int = 16
        public const val SERIALIZED_BYTE_COUNT: Int = 17

        public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): BroadbandSignalLevelHistory {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Fields are read in the order serialize writes them: the enum first, then 16 raw
            // levels.
            return BroadbandSignalLevelHistory(
                BroadbandSignal.createFromValue(Enum8.deserializeFrom(stream).get()),
                UInt8.deserializeArrayFrom(stream, AVERAGE_LEVEL_HISTORY_COUNT).toSignalLevelArray()
            )
        }

        public fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<BroadbandSignalLevelHistory> {
            var offset = 0
            var result = mutableListOf<BroadbandSignalLevelHistory>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // A count of zero or less returns an empty array. Otherwise each pass asks the shared
            // stream for one record, so a count of 3 requests 17 bytes three times.
            if (count > 0) {
                do {
                    offset += 1
                    result.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
                } while (offset < count)
            }
            return result.toTypedArray()
        }
    }
}
