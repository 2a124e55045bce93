/*
 * Holds the timeout for starting a heart rate stream and converts it to and from bytes. The Int
 * timeout is wrapped in a UInt16 when the object is built, and serialize writes that one field
 * through a StreamSerializableStream in the chosen byte order. The companion reads it back, either
 * one record or a run of fixed-size records, and uses little-endian by default.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Action to start heart rate data streaming, with a timeout.
 */
@Serializable
public data class HeartRateStreamStartAction(
    public val timeout: Int
) : StructureType {
    /**
     * Built from timeout when the object is created and kept out of kotlinx serialization, so only
     * timeout appears in that form.
     */
    @Transient
    private val _timeout: UInt16 = UInt16(timeout)

    public override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.apply {
            serialize(_timeout)
        }
        return stream.getBytes()
    }

    /**
     * Equality checks only timeout, and hashCode below uses the same field, so equal actions have
     * the same hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as HeartRateStreamStartAction
        return timeout == other.timeout
    }

    override fun hashCode(): Int {
        return timeout.hashCode()
    }

    public companion object {
        /**
         * The size of one record, which matches its single UInt16 field.
         */
        public const val SERIALIZED_BYTE_COUNT: Int = 2

        public fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): HeartRateStreamStartAction {
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            val timeout = UInt16.deserializeFrom(stream).get()
            return HeartRateStreamStartAction(timeout)
        }

        /**
         * Takes count records of SERIALIZED_BYTE_COUNT bytes each from the input, so a count of 3
         * uses 6 bytes; a count of zero or less returns an empty array.
         */
        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<HeartRateStreamStartAction> {
            val list = mutableListOf<HeartRateStreamStartAction>()
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            if (count > 0) {
                var i = 0
                do {
                    i++
                    val element = HeartRateStreamStartAction.deserializeFrom(
                        stream.getBytes(HeartRateStreamStartAction.SERIALIZED_BYTE_COUNT),
                        byteOrder
                    )
                    list.add(element)
                } while (i < count)
            }
            return list.toTypedArray()
        }
    }
}
