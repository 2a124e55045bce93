package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt32
import com.galvemex.communicationtypes.controller.internal.get

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class UsageLoggingAmbientLevels(
    val secondsPerLevel: Array<Long>,
) : StructureType {
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order is the wire layout; deserializeFrom reads the fields in the same order.
        stream.serializeArray(_secondsPerLevel, SECONDS_PER_LEVEL_COUNT)
        return stream.bytes
    }

    // Binary wire-format wrappers; excluded from kotlinx serialization
    @Transient
    private val _secondsPerLevel = secondsPerLevel.map { UInt32(it) }.toTypedArray()

    // Arrays compare by reference in a data class, so they are compared by content here.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as UsageLoggingAmbientLevels
        return secondsPerLevel.contentEquals(other.secondsPerLevel)
    }

    override fun hashCode(): Int {
        var result = secondsPerLevel.contentHashCode()
        return result
    }

    companion object {
        const val SECONDS_PER_LEVEL_COUNT: Int = 25
        const val SERIALIZED_BYTE_COUNT: Int = 100

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): UsageLoggingAmbientLevels {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return UsageLoggingAmbientLevels(
                secondsPerLevel = UInt32.deserializeArrayFrom(stream, SECONDS_PER_LEVEL_COUNT).get(),
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<UsageLoggingAmbientLevels> {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Records sit back to back, each decoded from its own next SERIALIZED_BYTE_COUNT bytes.
            return Array(count) { deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder) }
        }
    }
}
