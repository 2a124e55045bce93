/*
 * Wraps one quantized 16-bit value as a fixed two-byte structure and converts it to and from
 * bytes. serialize writes the raw UInt16 cached in _value through a StreamSerializableStream in
 * the requested byte order. The companion reads one value back, or reads a run of values by
 * slicing SERIALIZED_BYTE_COUNT bytes per element. Equality and hashing depend on value alone.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import com.galvemex.communicationtypes.semantictypes.TestQuantizedUInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class TestNumericQuantized(
    val value: TestQuantizedUInt16
) : StructureType {
    /**
     * Transient keeps this cached raw value out of kotlinx serialization, so only value is encoded
     * there.
     */
    @Transient
    private val _value: UInt16 = value.rawValue

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream: StreamSerializableStream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_value)
        return stream.bytes
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as TestNumericQuantized
        if (value != other.value) return false
        return true
    }

    /**
     * Hashes the same field that equals compares, so equal instances hash alike.
     */
    override fun hashCode(): Int = value.hashCode()

    companion object {
        // This is the width of the single UInt16 that serialize writes, and deserializeArrayFrom
        // steps through the buffer by it.
        const val SERIALIZED_BYTE_COUNT = 2

        // Byte order defaults to little-endian when the caller gives none.
        fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): TestNumericQuantized {
            val stream: StreamSerializableStream = StreamSerializableStream(bytes, byteOrder)
            val tQui: TestQuantizedUInt16 =
                TestQuantizedUInt16(rawValue = UInt16.deserializeFrom(stream))
            return TestNumericQuantized(value = tQui)
        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<TestNumericQuantized> {
            val result: ArrayList<TestNumericQuantized> = ArrayList<TestNumericQuantized>()
            val stream: StreamSerializableStream = StreamSerializableStream(bytes, byteOrder)
            // The do-while body runs at least once, so this guard makes a count of zero or less
            // return an empty array. Otherwise exactly count elements are read; for example, a
            // count of 3 consumes 6 bytes.
            if (count > 0) {
                var iteration = 0
                do {
                    iteration += 1
                    result.add(
                        deserializeFrom(
                            bytes = stream.getBytes(SERIALIZED_BYTE_COUNT),
                            byteOrder = byteOrder
                        )
                    )
                } while (iteration < count)
            }
            return result.toTypedArray()
        }

    }
}
