/*
 * Wraps a cycle id that travels as a 16-bit unsigned value of SERIALIZED_BYTE_COUNT bytes,
 * little-endian unless another byte order is passed. The companion reads one id or a run of them
 * from raw bytes through a StreamSerializableStream. serialize writes the cached UInt16 back
 * through a new stream. Equality and hashing rest on cycleId alone.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.StructureType
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class FittingDeltaCycleId(val cycleId: kotlin.Int) : StructureType {

    /**
     * Built once from cycleId at construction and kept out of kotlinx serialization, so only
     * cycleId is serialized there.
     */
    @Transient
    private val _cycleId: com.galvemex.communicationtypes.controller.internal.UInt16 = com.galvemex.communicationtypes.controller.internal.UInt16(cycleId)

    companion object {

        const val SERIALIZED_BYTE_COUNT: kotlin.Int = 2

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: com.galvemex.communicationtypes.controller.ByteOrder = com.galvemex.communicationtypes.controller.ByteOrder.LITTLE_ENDIAN): com.galvemex.communicationtypes.generated.FittingDeltaCycleId {
            val serializableStream = com.galvemex.communicationtypes.controller.internal.StreamSerializableStream(bytes, byteOrder)
            // Reads one UInt16 from the start of bytes and unwraps it with get into the Int
            // constructor argument.
            return com.galvemex.communicationtypes.generated.FittingDeltaCycleId(cycleId = com.galvemex.communicationtypes.controller.internal.UInt16.deserializeFrom(serializableStream).get())
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: kotlin.Int, byteOrder: com.galvemex.communicationtypes.controller.ByteOrder = com.galvemex.communicationtypes.controller.ByteOrder.LITTLE_ENDIAN): Array<com.galvemex.communicationtypes.generated.FittingDeltaCycleId> {
            val array: MutableList<com.galvemex.communicationtypes.generated.FittingDeltaCycleId> = mutableListOf<com.galvemex.communicationtypes.generated.FittingDeltaCycleId>()
            val numberOfThreads: kotlin.Int = count
            val serializableStream = com.galvemex.communicationtypes.controller.internal.StreamSerializableStream(bytes, byteOrder)
            var threadIndex: kotlin.Int = 0
            // Without this guard the do-while would read once even when count is zero or negative;
            // here such counts return an empty array.
            if (numberOfThreads > 0) {
                do {
                    // Each element takes SERIALIZED_BYTE_COUNT bytes from the shared stream, so
                    // count 3 asks for 2 bytes three times, 6 in all, each decoded with the same
                    // byte order.
                    array.add(com.galvemex.communicationtypes.generated.FittingDeltaCycleId.deserializeFrom(serializableStream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
                } while ((++threadIndex) < numberOfThreads)
            }
            return array.toTypedArray()
        }
    }

    override fun serialize(byteOrder: com.galvemex.communicationtypes.controller.ByteOrder): Array<Byte> {
        val serializableStream = com.galvemex.communicationtypes.controller.internal.StreamSerializableStream(byteOrder = byteOrder)
        // Writes only the cached UInt16, which matches cycleId because both are fixed at
        // construction.
        serializableStream.serialize(_cycleId)
        return serializableStream.getBytes()
    }

    override fun equals(other: Any?): kotlin.Boolean {
        if (this === other) {
            return true
        }

        if (other == null || this::class != other::class) {
            return false
        }

        other as FittingDeltaCycleId

        return cycleId == other.cycleId
    }

    override fun hashCode(): kotlin.Int {
        return cycleId.hashCode()
    }

    override fun toString(): kotlin.String {
        return "FittingDeltaCycleId(cycleId=$cycleId)"
    }
}
