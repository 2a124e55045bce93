/*
 * Holds a start-implant-conditioning action with one duration and converts it to and from bytes.
 * serialize writes the duration's raw value through a StreamSerializableStream in the given byte
 * order. deserializeFrom reads it back, defaulting to little-endian. deserializeArrayFrom repeats
 * that over fixed-size slices of one buffer. A round trip needs the same byte order on both sides.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import com.galvemex.communicationtypes.semantictypes.Milliseconds

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class StartImplantConditioningAction public constructor(
    public val duration: Milliseconds,
) : StructureType {
    @Transient private val _duration: UInt16 = duration.rawValue

    override fun serialize(byteOrder: ByteOrder): Array<Byte> = StreamSerializableStream(byteOrder = byteOrder).apply {
        serialize(_duration)
    }.bytes

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as StartImplantConditioningAction
        if (duration != other.duration) return false
        return true
    }

    override fun hashCode(): Int = duration.hashCode()

    public companion object {
        // deserializeArrayFrom moves through the buffer by this many bytes per element, so a count
        // of 3 takes three 2-byte slices covering bytes 0 to 5.
        public const val SERIALIZED_BYTE_COUNT: Int = 2

        public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): StartImplantConditioningAction {
            val stream = StreamSerializableStream(bytes, byteOrder)
            val duration = Milliseconds(UInt16.deserializeFrom(stream))
            return StartImplantConditioningAction(duration = duration)
        }

        public fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<StartImplantConditioningAction> {
            val array: MutableList<StartImplantConditioningAction> = mutableListOf()
            val stream = StreamSerializableStream(bytes, byteOrder)
            repeat(count) {
                array.add(deserializeFrom(stream.getBytes(StartImplantConditioningAction.SERIALIZED_BYTE_COUNT), byteOrder))
            }
            return array.toTypedArray()
        }
    }
}
