package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * XDOM equalization range made of a lower limit, an upper limit and a nominal value.
 */
@Serializable
public data class XDomEqRange(
    val lowerLimit: Byte,
    val upperLimit: Byte,
    val nominal: Byte
) : StructureType {

    /**
     * Transient wrappers are derived from the constructor values, so kotlinx serialization sees
     * only the three plain Byte properties.
     */
    @Transient
    private val _lowerLimit: SInt8 = SInt8(lowerLimit)

    @Transient
    private val _upperLimit: SInt8 = SInt8(upperLimit)

    @Transient
    private val _nominal: SInt8 = SInt8(nominal)

    /**
     * Serialize XDomEqRange to byte array.
     *
     * @param byteOrder Byte order.
     * @return Byte array representing the structure.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val communicationStream: StreamSerializableStream = StreamSerializableStream(byteOrder = byteOrder)

        // Field order lower, upper, nominal must match the read order in deserializeFrom, or
        // values land in the wrong fields.
        communicationStream.serialize(_lowerLimit)
        communicationStream.serialize(_upperLimit)
        communicationStream.serialize(_nominal)

        return communicationStream.bytes
    }

    public companion object {

        /**
         * Three one-byte fields; deserializeArrayFrom slices the stream in steps of this size.
         */
        public const val SERIALIZED_BYTE_COUNT: Int = 3

        /**
         * Deserialize byte stream to XDomEqRange.
         * @param bytes List of bytes.
         * @param byteOrder Desired byte order.
         * @return XDomEqRange.
         */
        public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): XDomEqRange {
            val communicationStream: StreamSerializableStream = StreamSerializableStream(bytes, byteOrder)

            return XDomEqRange(
                SInt8.deserializeFrom(communicationStream).get(),
                SInt8.deserializeFrom(communicationStream).get(),
                SInt8.deserializeFrom(communicationStream).get()
            )
        }

        /**
         * Deserialize byte stream to multiple XDomEqRange from byte stream.
         * @param bytes List of bytes.
         * @param count Desired amount of items.
         * @param byteOrder Desired byte order.
         * @return XDomEqRanges.
         */
        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<XDomEqRange> {
            val items: MutableList<XDomEqRange> = mutableListOf()
            val communicationStream: StreamSerializableStream = StreamSerializableStream(bytes, byteOrder)

            var index = 0
            // Without this guard the do-while would read one item even when count is zero or
            // negative; instead an empty array is returned.
            if (count > 0) {
                do {
                    // Each item gets its own 3-byte slice, so count 2 consumes bytes 0..2 and
                    // 3..5.
                    items.add(deserializeFrom(
                        communicationStream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
                } while (++index < count)
            }

            return items.toTypedArray()
        }
    }
}
