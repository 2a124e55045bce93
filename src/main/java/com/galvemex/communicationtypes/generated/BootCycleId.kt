/*
 * Wraps a boot identifier as a structure that always serializes to four bytes through one UInt32
 * field written to a byte stream in the requested order. Deserialization reads the value back,
 * defaulting to little-endian. The array form cuts consecutive four-byte slices from one shared
 * stream and decodes each slice separately. Equality and hashing depend only on the identifier
 * value.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt32
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A boot unique identifier.
 *
 * @property bootCycleId A boot unique identifier.
 */
@Serializable
data class BootCycleId(
    val bootCycleId: Long
) : StructureType {
    @Transient private val _bootCycleId = UInt32(bootCycleId)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> = StreamSerializableStream(byteOrder = byteOrder).apply {
        serialize(_bootCycleId)
    }.bytes

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as BootCycleId
        return bootCycleId == other.bootCycleId
    }

    override fun hashCode(): Int = bootCycleId.hashCode()

    companion object {
        // Matches the four-byte UInt32 that serialize writes, and sets the slice size the array
        // reader takes.
        const val SERIALIZED_BYTE_COUNT: Int = 4

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): BootCycleId {
            with(StreamSerializableStream(bytes, byteOrder)) {
                return BootCycleId(
                    bootCycleId = UInt32.deserializeFrom(this).get(),
                )
            }
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<BootCycleId> {
            val list = mutableListOf<BootCycleId>()
            with(StreamSerializableStream(bytes, byteOrder)) {
                repeat(count) {
                    // Each pass takes the next four bytes, so count 3 decodes input bytes 0–3, 4–7
                    // and 8–11.
                    list += deserializeFrom(getBytes(SERIALIZED_BYTE_COUNT), byteOrder)
                }
            }
            return list.toTypedArray()
        }
    }
}
