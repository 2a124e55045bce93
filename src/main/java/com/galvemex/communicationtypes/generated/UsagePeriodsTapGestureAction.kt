package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import com.galvemex.communicationtypes.controller.internal.get

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class UsagePeriodsTapGestureAction(
    val actionCounts: Array<Int>,
) : StructureType {
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order is the wire layout; deserializeFrom reads the fields in the same order.
        stream.serializeArray(_actionCounts, ACTION_COUNTS_COUNT)
        return stream.bytes
    }

    // Binary wire-format wrappers; excluded from kotlinx serialization
    @Transient
    private val _actionCounts = actionCounts.map { UInt16(it) }.toTypedArray()

    // Arrays compare by reference in a data class, so they are compared by content here.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as UsagePeriodsTapGestureAction
        return actionCounts.contentEquals(other.actionCounts)
    }

    override fun hashCode(): Int {
        var result = actionCounts.contentHashCode()
        return result
    }

    companion object {
        const val ACTION_COUNTS_COUNT: Int = 11
        const val SERIALIZED_BYTE_COUNT: Int = 22

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): UsagePeriodsTapGestureAction {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return UsagePeriodsTapGestureAction(
                actionCounts = UInt16.deserializeArrayFrom(stream, ACTION_COUNTS_COUNT).get(),
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<UsagePeriodsTapGestureAction> {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Records sit back to back, each decoded from its own next SERIALIZED_BYTE_COUNT bytes.
            return Array(count) { deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder) }
        }
    }
}
