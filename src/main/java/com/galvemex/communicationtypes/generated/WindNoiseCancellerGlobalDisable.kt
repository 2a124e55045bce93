package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

// THIS FILE IS GENERATED; DO NOT CHANGE MANUALLY!

@Serializable
data class WindNoiseCancellerGlobalDisable(
    val isDisabled: Boolean,
): StructureType {
    /**
     * Bool8 wire form of isDisabled, built once at construction. It is marked transient so kotlinx
     * serialization writes only isDisabled.
     */
    @Transient
    private val _isDisabled = Bool8(isDisabled)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> =
        StreamSerializableStream(byteOrder = byteOrder).apply {
            serialize(_isDisabled)
        }.bytes

    /**
     * Equality and hash use only isDisabled, because _isDisabled is derived from it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as WindNoiseCancellerGlobalDisable
        return isDisabled == other.isDisabled
    }

    override fun hashCode(): Int = isDisabled.hashCode()

    companion object {
        // Width of one record on the wire: the single Bool8 field.
        const val SERIALIZED_BYTE_COUNT = 1

        /**
         * Deserializes [WindNoiseCancellerGlobalDisable] from the provided input [bytes].
         *
         * @param bytes Serialized [WindNoiseCancellerGlobalDisable] in binary form.
         * @param byteOrder [ByteOrder] to use when deserializing.
         *
         * @return [WindNoiseCancellerGlobalDisable] object.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): WindNoiseCancellerGlobalDisable =
            StreamSerializableStream(bytes = bytes, byteOrder = byteOrder).run {
                WindNoiseCancellerGlobalDisable(
                    isDisabled = Bool8.deserializeFrom(this).get()
                )
            }

        /**
         * Deserializes an array of [WindNoiseCancellerGlobalDisable] objects of length [count] from the provided input
         * [bytes].
         *
         * @param bytes Serialized [WindNoiseCancellerGlobalDisable] objects in binary form.
         * @param count The number of structures in the [bytes] array.
         * @param byteOrder [ByteOrder] to use when deserializing.
         *
         * @return Array of [WindNoiseCancellerGlobalDisable] objects.
         */
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<WindNoiseCancellerGlobalDisable> =
            buildList {
                // One stream is shared by all iterations so successive records come from
                // consecutive byte slices.
                val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
                // Each record takes SERIALIZED_BYTE_COUNT bytes, so count 3 consumes 3 bytes.
                // Count 0 yields an empty array.
                repeat(count) {
                    add(
                        deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder),
                    )
                }
            }.toTypedArray()
    }
}
