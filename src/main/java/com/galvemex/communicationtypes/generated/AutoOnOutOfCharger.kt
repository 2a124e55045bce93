/*
 * Holds the auto-on-out-of-charger flag and converts it to and from its one-byte wire form. The
 * Boolean is wrapped in a Bool8 when the object is built. serialize writes that Bool8 through a
 * stream in the given byte order. The companion reads one value, or splits a buffer into fixed
 * one-byte entries.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class AutoOnOutOfCharger(
    public val autoOn: Boolean,
) : StructureType {
    @Transient
    private val _autoOn: Bool8 = Bool8(autoOn)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_autoOn)
        return stream.bytes
    }

    // Equality compares the runtime classes and the autoOn flag only.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as AutoOnOutOfCharger
        return autoOn == other.autoOn
    }

    /**
     * Matches equals, since both depend only on autoOn.
     */
    override fun hashCode(): Int = autoOn.hashCode()

    public companion object {
        // Each entry takes one byte, and deserializeArrayFrom steps through the buffer by this
        // size.
        public const val SERIALIZED_BYTE_COUNT: Int = 1

        public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): AutoOnOutOfCharger {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return AutoOnOutOfCharger(autoOn = Bool8.deserializeFrom(stream).get())
        }

        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): Array<AutoOnOutOfCharger> {
            val deserializedArray: MutableList<AutoOnOutOfCharger> = ArrayList()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // A zero or negative count skips the loop and returns an empty array.
            if (count > 0) {
                for (index: Int in 0 until count) {
                    // For count 3, this slices bytes 0, 1 and 2 in turn, and each slice is decoded
                    // separately.
                    val currentEntryBytes: Array<Byte> = stream.getBytes(SERIALIZED_BYTE_COUNT)
                    deserializedArray.add(AutoOnOutOfCharger.deserializeFrom(currentEntryBytes,
                            byteOrder))
                }
            }
            return deserializedArray.toTypedArray()
        }
    }
}
