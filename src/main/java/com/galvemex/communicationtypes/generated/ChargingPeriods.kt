/*
 * Converts a charging-period record of two sequence numbers and an element count to and from a
 * fixed binary layout. serialize writes the three fields through wrapper types into a byte stream,
 * and deserializeFrom reads them back in that same order. The field order in both methods must
 * therefore match. deserializeArrayFrom cuts a buffer into consecutive fixed-size records and
 * decodes each one.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.SInt32
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ChargingPeriods(
    val newestSeqNo: Int,
    val oldestSeqNo: Int,
    val arrayElementCount: Int,
) : StructureType {
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Field order here defines the wire layout; reordering breaks deserializeFrom and any peer
        // reading these bytes.
        stream.serialize(_newestSeqNo)
        stream.serialize(_oldestSeqNo)
        stream.serialize(_arrayElementCount)
        return stream.bytes
    }

    // Binary wire-format wrappers; excluded from kotlinx serialization
    @Transient
    private val _newestSeqNo = SInt32(newestSeqNo)
    @Transient
    private val _oldestSeqNo = SInt32(oldestSeqNo)
    @Transient
    private val _arrayElementCount = UInt16(arrayElementCount)

    companion object {
        // Four bytes for each SInt32 field plus two for the UInt16 count: 4 + 4 + 2 = 10.
        const val SERIALIZED_BYTE_COUNT: Int = 10
        // Byte order defaults to little-endian here, while serialize needs it passed explicitly.
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): ChargingPeriods {
            val stream = StreamSerializableStream(bytes, byteOrder = byteOrder)
            val newestSeqNo = SInt32.deserializeFrom(stream).get()
            val oldestSeqNo = SInt32.deserializeFrom(stream).get()
            val arrayElementCount = UInt16.deserializeFrom(stream).get()
            return ChargingPeriods(
                newestSeqNo = newestSeqNo,
                oldestSeqNo = oldestSeqNo,
                arrayElementCount = arrayElementCount,
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN):
            Array<ChargingPeriods> {
            val result = ArrayList<ChargingPeriods>()
            val stream = StreamSerializableStream(bytes, byteOrder = byteOrder)
            repeat(count) {
                // Each pass takes the next 10 bytes, so a count of 3 consumes bytes 0 to 29 as
                // three records.
                result.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }
            return result.toTypedArray()
        }
    }
}
