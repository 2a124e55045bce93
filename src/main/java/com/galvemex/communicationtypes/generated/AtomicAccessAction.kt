/*
 * Holds an atomic access action with two access IDs and converts it to and from a fixed raw byte
 * layout. The constructor wraps each field in a transient raw-type wrapper, and serialize writes
 * those wrappers in field order. The companion reads the same order back, either as one record or
 * as a run of fixed-size records. Reading defaults to little-endian.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Raw layout: action as Enum8, then persistent and volatile access IDs as UInt16 each (5 bytes).
 */
@Serializable
data class AtomicAccessAction(
    val aaAction: AaActionType,
    val persistentAccessId: Int,
    val volatileAccessId: Int
) : StructureType {

    @Transient
    private val _aaAction = Enum8(aaAction.value)
    @Transient
    private val _persistentAccessId = UInt16(persistentAccessId)
    @Transient
    private val _volatileAccessId = UInt16(volatileAccessId)

    /**
     * Writes the wrappers into a stream in declaration order using the caller's byte order; this
     * order must match deserializeFrom or fields would be misread.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream: StreamSerializableStream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_aaAction)
        stream.serialize(_persistentAccessId)
        stream.serialize(_volatileAccessId)
        return stream.bytes
    }

    /**
     * Compares only the three constructor properties and ignores the transient wrappers, which are
     * derived from those properties.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as AtomicAccessAction
        if (aaAction != other.aaAction) return false
        if (persistentAccessId != other.persistentAccessId) return false
        return volatileAccessId == other.volatileAccessId
    }

    override fun hashCode(): Int {
        var result = aaAction.hashCode()
        result = 31 * result + persistentAccessId.hashCode()
        result = 31 * result + volatileAccessId.hashCode()
        return result
    }

    public companion object {

        /**
         * Reads the action, then the persistent ID, then the volatile ID; the action value is
         * mapped back through AaActionType.createFromValue.
         */
        public fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): AtomicAccessAction {
            val stream: StreamSerializableStream = StreamSerializableStream(bytes, byteOrder)
            val aaAction: AaActionType =
                AaActionType.createFromValue(Enum8.deserializeFrom(stream).get())
            val persistentAccessId: Int = UInt16.deserializeFrom(stream).get()
            val volatileAccessId: Int = UInt16.deserializeFrom(stream).get()
            return AtomicAccessAction(aaAction, persistentAccessId, volatileAccessId)
        }

        /**
         * Slices the input into consecutive 5-byte chunks and decodes each one on its own; for a
         * count of 2 it reads bytes 0–4 and then bytes 5–9. A count of zero or less returns an
         * empty array.
         */
        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<AtomicAccessAction> {
            val array: MutableList<AtomicAccessAction> = mutableListOf<AtomicAccessAction>()
            val stream: StreamSerializableStream = StreamSerializableStream(bytes, byteOrder)
            if (count > 0) {
                for (index in 0..<count) {
                    array.add(AtomicAccessAction.deserializeFrom(stream.getBytes(5), byteOrder))
                }
            }
            return array.toTypedArray()
        }

        public const val SERIALIZED_BYTE_COUNT: Int = 5
    }
}
