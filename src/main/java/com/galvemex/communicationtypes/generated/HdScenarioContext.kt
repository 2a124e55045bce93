/*
 * Converts a scenario context made of one foreign key to and from its one-byte wire form. The
 * key's raw UInt8 is kept in a transient field so kotlinx serialization skips it. serialize writes
 * that byte into a stream, and the companion rebuilds instances by reading the byte back and
 * wrapping it in a ForeignKey.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.ForeignKey
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Suppress("NAME_SHADOWING", "UNUSED_VARIABLE")
@Serializable
data class HdScenarioContext(val scenarioForeignKey: ForeignKey) : StructureType {

    // A HdScenarioContext consists of the following elements:
    // scenarioForeignKey, UInt8, 1 byte

    @Transient
    private val _scenarioForeignKey: UInt8 = scenarioForeignKey.rawValue

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {

        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // The single field is written, so the output length matches SERIALIZED_BYTE_COUNT.
        stream.serialize(_scenarioForeignKey)

        return stream.bytes
    }

    companion object {

        @Suppress("CONST_VAL_NOT_TOP_LEVEL")
        const val SERIALIZED_BYTE_COUNT = 1

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): HdScenarioContext {

            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)

            // Reads one UInt8 from the start of bytes; nothing after it is consumed.
            val scenarioForeignKey: ForeignKey = ForeignKey(UInt8.deserializeFrom(stream))

            return HdScenarioContext(scenarioForeignKey)
        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<HdScenarioContext> {

            val list = mutableListOf<HdScenarioContext>()
            val stream = StreamSerializableStream(bytes, byteOrder)

            // For count 3, the loop takes three successive one-byte slices from the shared stream,
            // so bytes must hold at least count bytes; count 0 gives an empty array.
            for (i in 0 until count) {
                // Each slice is parsed on a fresh stream, so SERIALIZED_BYTE_COUNT must equal what
                // deserializeFrom reads.
                list += deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder)
            }

            return list.toTypedArray()
        }
    }
}
