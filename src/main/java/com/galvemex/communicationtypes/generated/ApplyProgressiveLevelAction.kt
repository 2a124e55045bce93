/*
 * Holds an action with a single silent flag and converts it to and from bytes. The flag is kept as
 * a Bool8, and serialize writes it through StreamSerializableStream. The companion reads it back
 * either as one object or as a run of fixed-size records. SERIALIZED_BYTE_COUNT sets the size of
 * the slice that the array reader hands to each record.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class ApplyProgressiveLevelAction(public val silent: Boolean) :
    StructureType {
    /**
     * Transient keeps this Bool8 out of kotlinx serialization, so only silent is serialized there,
     * and the Bool8 is rebuilt from silent at construction.
     */
    @Transient
    private val _silent: Bool8 = Bool8(silent)

    public override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val byteStream = StreamSerializableStream(byteOrder = byteOrder)
        byteStream.serialize(_silent)
        return byteStream.getBytes()
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (this::class != other?.let { it::class }) return false
        other as ApplyProgressiveLevelAction

        if (silent != other.silent) return false
        return true
    }

    public override fun hashCode(): Int {
        var _hashCode = silent.hashCode()
        return _hashCode
    }

    public override fun toString(): String = "ApplyProgressiveLevelAction(" + "silent=${silent}" + ")"

    public companion object {
        public const val SERIALIZED_BYTE_COUNT: Int = 1

        public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder =
                ByteOrder.LITTLE_ENDIAN): ApplyProgressiveLevelAction {
            val byteStream = StreamSerializableStream(bytes, byteOrder)
            val silent = Bool8.deserializeFrom(byteStream).get()
            return ApplyProgressiveLevelAction(silent = silent)
        }

        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): Array<ApplyProgressiveLevelAction> {
            val list = mutableListOf<ApplyProgressiveLevelAction>()
            val byteStream = StreamSerializableStream(bytes, byteOrder)
            // Each pass asks the one shared stream for SERIALIZED_BYTE_COUNT bytes and decodes
            // them as one record. A count of 0 gives an empty array.
            repeat(times = count) {
                list.add(deserializeFrom(bytes = byteStream.getBytes(sizeBytes = SERIALIZED_BYTE_COUNT), byteOrder = byteOrder))
            }
            return list.toTypedArray()
        }
    }
}
