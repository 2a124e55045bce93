/*
 * Holds one boolean flag and converts it to and from bytes through a Bool8 wrapper and
 * StreamSerializableStream. The constructor wraps the flag once, and serialize writes that wrapper
 * into a fresh stream in the requested byte order. deserializeFrom reads one Bool8 back from a
 * stream built over the given bytes. deserializeArrayFrom cuts fixed-size slices from one shared
 * stream and decodes each slice separately.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DoubleTapDemoMode (
      val demoModeEnable: Boolean
) : StructureType {

    companion object {
        /**
         * Slice width used by deserializeArrayFrom; it has to match what serialize emits, or later
         * elements would be read from the wrong offsets.
         */
        const val SERIALIZED_BYTE_COUNT = 1
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): DoubleTapDemoMode {
            val serializableStream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            val _demoModeEnable =  com.galvemex.communicationtypes.controller.internal.Bool8.deserializeFrom(serializableStream).get()
            return DoubleTapDemoMode(demoModeEnable = _demoModeEnable)
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<DoubleTapDemoMode> {
            val items = mutableListOf<DoubleTapDemoMode>()
            val serializableStream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            // A zero or negative count reads nothing and returns an empty array.
            if (count > 0) {
                for (i in IntRange(0, count - 1)) {
                    // Each element gets its own SERIALIZED_BYTE_COUNT-byte slice, taken in order
                    // from the shared stream; for example, count 3 with width 1 uses three
                    // one-byte slices.
                    items.add(deserializeFrom(serializableStream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
                }
            }
            return items.toTypedArray()
        }

    }

    /**
     * Kept out of kotlinx serialization, so only demoModeEnable appears in that form; the wrapper
     * exists for the byte stream path.
     */
    @Transient
    private val _demoModeEnable = Bool8(demoModeEnable)


    /**
     * Serializes this instance into the format specified by the supplied [byteOrder].
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val serializableStream = StreamSerializableStream(byteOrder = byteOrder)
        serializableStream.serialize(this._demoModeEnable)
        return serializableStream.getBytes()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as DoubleTapDemoMode
        // Equality and hashCode use only the flag and ignore the cached wrapper.
        return demoModeEnable == other.demoModeEnable
    }

    override fun hashCode(): Int {
        return demoModeEnable.hashCode()
    }


}
