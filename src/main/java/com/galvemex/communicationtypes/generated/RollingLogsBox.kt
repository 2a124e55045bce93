/*
 * Wraps one RollingLogs value so it can travel both as kotlinx serialization data and as a
 * fixed-size binary structure. At construction the value is wrapped in an Enum32. serialize writes
 * it through a stream, and the companion reads boxes back, either one at a time or as a packed
 * array.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum32
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class RollingLogsBox(
    @Serializable(with = RollingLogsSerializer::class)
    public val logs: RollingLogs,
) : StructureType {
    /**
     * Marked transient so kotlinx serialization emits only logs. It is rebuilt from logs.value
     * each time an instance is constructed, including after decoding.
     */
    @Transient
    private val _logs: Enum32 = Enum32(logs.value)
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(
            byteOrder = byteOrder
        )
        // Writes the single Enum32 in the caller's byte order, which has no default here, unlike
        // the deserializers.
        stream.serialize(_logs)
        return stream.getBytes()
    }

    public companion object {
        /**
         * Width in bytes of one serialized box, used to slice packed arrays, so it must agree with
         * what serialize writes.
         */
        public const val SERIALIZED_BYTE_COUNT: Int = 4

        public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN):
                RollingLogsBox {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return RollingLogsBox(
                RollingLogs.createFromValue(Enum32.deserializeFrom(stream).get())
            )
        }

        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<RollingLogsBox> {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Requests SERIALIZED_BYTE_COUNT bytes from the shared stream per element, so a count
            // of 3 consumes 12 bytes and a count of 0 gives an empty array.
            return (0 until count).map { _ ->
                deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder)
            }.toTypedArray()
        }
    }
}
