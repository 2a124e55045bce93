/*
 * Wraps one scenario foreign key as a one-byte structure and converts it to and from byte arrays.
 * serialize writes the key's raw value through a stream in the caller's byte order.
 * deserializeFrom reads one UInt8 back and wraps it in a ForeignKey. deserializeArrayFrom cuts a
 * buffer into chunks of SERIALIZED_BYTE_COUNT bytes and decodes each chunk separately. Equality
 * and hashing use only scenarioForeignKey.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.ForeignKey
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class HdSituationCluster(val scenarioForeignKey: ForeignKey): StructureType {
    /**
     * Transient keeps this cached raw value out of kotlinx serialization, so only
     * scenarioForeignKey appears in that output.
     */
    @Transient
    private val _scenarioForeignKey = scenarioForeignKey.rawValue

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)

        stream.serialize(_scenarioForeignKey)

        return stream.bytes
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as HdSituationCluster

        if (scenarioForeignKey != other.scenarioForeignKey) return false

        return true
    }

    override fun hashCode(): Int {
        return scenarioForeignKey.hashCode()
    }

    companion object {
        /**
         * Width of one element as read by deserializeFrom, a single UInt8; deserializeArrayFrom
         * takes this many bytes per element, so a count of 3 consumes 3 bytes.
         */
        const val SERIALIZED_BYTE_COUNT = 1

        /**
         * Defaults to little-endian, while serialize takes no default, so the writer and reader
         * must agree on byte order explicitly.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): HdSituationCluster {
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            return HdSituationCluster(scenarioForeignKey = ForeignKey(UInt8.deserializeFrom(stream)))
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<HdSituationCluster> {
            val array = mutableListOf<HdSituationCluster>()
            val stream = StreamSerializableStream(bytes, byteOrder)

            for (index in 0 until count) {
                // Each element is decoded from its own fresh stream over a one-byte slice; a count
                // of 0 skips the loop and returns an empty array.
                array.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }

            return array.toTypedArray()
        }
    }
}
