/*
 * Carries four interleaved gain and input curves plus a foreign key to a situation, and converts
 * them to and from a fixed 121-byte binary record. At construction each semantic value is reduced
 * to its rawValue and held in a transient field. serialize writes those fields in declaration
 * order, and deserializeFrom reads the same layout back into new semantic wrappers.
 * deserializeArrayFrom splits a buffer of back-to-back records and hands each slice to
 * deserializeFrom, so both readers depend on SERIALIZED_BYTE_COUNT matching the layout that
 * serialize writes.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt24
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.ForeignKey
import com.galvemex.communicationtypes.semantictypes.InterleavedQ8_3Array20

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class SetInputGainDelta20ActionV2(
    val softGain: InterleavedQ8_3Array20,
    val softInput: InterleavedQ8_3Array20,
    val loudGain: InterleavedQ8_3Array20,
    val loudInput: InterleavedQ8_3Array20,
    val situationForeignKey: ForeignKey,
) : StructureType {
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        // Each call builds a new stream, so the returned array comes from that call's stream
        // alone.
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order is the wire layout; deserializeFrom reads the fields in the same order.
        stream.serializeArray(_softGain, 10)
        stream.serializeArray(_softInput, 10)
        stream.serializeArray(_loudGain, 10)
        stream.serializeArray(_loudInput, 10)
        // The key is written last, at offset 120, after the four 30-byte arrays.
        stream.serialize(_situationForeignKey)
        return stream.bytes
    }

    // Binary wire-format wrappers; excluded from kotlinx serialization
    @Transient
    private val _softGain = softGain.rawValue
    /**
     * The raw arrays are captured once when the object is built; the constructor properties are
     * vals, so they cannot drift apart afterwards.
     */
    @Transient
    private val _softInput = softInput.rawValue
    @Transient
    private val _loudGain = loudGain.rawValue
    @Transient
    private val _loudInput = loudInput.rawValue
    @Transient
    private val _situationForeignKey = situationForeignKey.rawValue

    companion object {
        /**
         * 121 bytes is four arrays of 10 three-byte UInt24 values (30 bytes each, 120 in all) plus
         * the one-byte UInt8 key. Changing an array length or element width means changing this
         * constant too, or deserializeArrayFrom will cut records at the wrong offsets.
         */
        const val SERIALIZED_BYTE_COUNT: Int = 121

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): SetInputGainDelta20ActionV2 {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Kotlin evaluates these arguments top to bottom, so each UInt24.deserializeArrayFrom
            // call takes the next 30 bytes: softGain from offset 0, softInput from 30, loudGain
            // from 60, loudInput from 90, and then the key at 120.
            return SetInputGainDelta20ActionV2(
                softGain = InterleavedQ8_3Array20(UInt24.deserializeArrayFrom(stream, 10)),
                softInput = InterleavedQ8_3Array20(UInt24.deserializeArrayFrom(stream, 10)),
                loudGain = InterleavedQ8_3Array20(UInt24.deserializeArrayFrom(stream, 10)),
                loudInput = InterleavedQ8_3Array20(UInt24.deserializeArrayFrom(stream, 10)),
                situationForeignKey = ForeignKey(UInt8.deserializeFrom(stream)),
            )
        }

        /**
         * The buffer must hold count × 121 bytes. For example, a count of 2 reads offsets 0–120
         * and then 121–241. A count of 0 returns an empty array without reading anything.
         */
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<SetInputGainDelta20ActionV2> {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Records sit back to back, each decoded from its own next SERIALIZED_BYTE_COUNT bytes.
            return Array(count) { deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder) }
        }
    }
}
