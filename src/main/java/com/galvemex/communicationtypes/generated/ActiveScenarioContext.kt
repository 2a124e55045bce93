/*
 * Holds a single foreign key naming the active scenario context and converts it to and from a
 * one-byte record. The key's raw value is cached at construction and written by serialize through
 * a stream, while deserializeFrom rebuilds the key via UInt8 and ForeignKey. deserializeArrayFrom
 * slices a buffer into consecutive one-byte records.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.ForeignKey
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Specifies the current scenario and scenario context which is currently active
 */
@Serializable
data class ActiveScenarioContext(val scenarioContextForeignKey: ForeignKey) : StructureType {

    /**
     * Excluded from kotlinx serialization, which uses only the constructor key; serialize writes
     * this raw copy instead.
     */
    @Transient
    private val _scenarioContextForeignKey = scenarioContextForeignKey.rawValue

    companion object {
        const val SERIALIZED_BYTE_COUNT = 1

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): ActiveScenarioContext {
            val serializableStream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            return ActiveScenarioContext (
                scenarioContextForeignKey = UInt8.deserializeFrom(serializableStream).let { ForeignKey(it) }
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<ActiveScenarioContext> {
            val list = arrayListOf<ActiveScenarioContext>()
            val serializableStream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)

            // A count of zero or less makes 1..count empty and yields an empty array; each pass
            // hands the next SERIALIZED_BYTE_COUNT bytes of the shared stream to deserializeFrom,
            // so count 3 takes three single-byte records in order.
            for (i in 1..count) {
                list += deserializeFrom(bytes = serializableStream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder = byteOrder)
            }

            return list.toTypedArray()
        }
    }

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        with (StreamSerializableStream(byteOrder = byteOrder)) {
            serialize(_scenarioContextForeignKey)
            return getBytes()
        }
    }

    /**
     * Compares only the key, since the cached raw value is derived from it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as ActiveScenarioContext

        if (scenarioContextForeignKey != other.scenarioContextForeignKey) return false

        return true
    }

    override fun hashCode(): Int {
        return scenarioContextForeignKey.hashCode()
    }

}
