/*
 * Converts a 7-byte auto-acclimatization setting between Kotlin values and bytes. The flag goes
 * out as Bool8 and the day count as UInt16. The two semantic values write their own raw wire
 * values. serialize writes these four wrappers in order, and deserializeFrom reads them back in
 * that order from one stream. On the way in, the semantic types are rebuilt directly from the
 * SInt16 wrappers read off the stream.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.SInt16
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import com.galvemex.communicationtypes.semantictypes.AcclimatizationSpeed
import com.galvemex.communicationtypes.semantictypes.InputGainOffsetScaling

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class AutoAcclimatizationSetup(
    val isEnabled: Boolean,
    val acclimatizationSpeed: AcclimatizationSpeed,
    val inputGainOffsetScaling: InputGainOffsetScaling,
    val durationInDays: Int,
) : StructureType {
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order is the wire layout; deserializeFrom reads the fields in the same order.
        stream.serialize(_isEnabled)
        stream.serialize(_acclimatizationSpeed)
        stream.serialize(_inputGainOffsetScaling)
        stream.serialize(_durationInDays)
        return stream.bytes
    }

    // Binary wire-format wrappers; excluded from kotlinx serialization
    @Transient
    private val _isEnabled = Bool8(isEnabled)
    /**
     * The semantic type supplies its raw wire wrapper itself, so this file does not choose the
     * wire type here; deserializeFrom reads this slot back as an SInt16.
     */
    @Transient
    private val _acclimatizationSpeed = acclimatizationSpeed.rawValue
    @Transient
    private val _inputGainOffsetScaling = inputGainOffsetScaling.rawValue
    @Transient
    private val _durationInDays = UInt16(durationInDays)

    companion object {
        // 7 = 1 byte for the Bool8 flag + 2 bytes for each SInt16 + 2 bytes for the UInt16 day
        // count.
        const val SERIALIZED_BYTE_COUNT: Int = 7

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): AutoAcclimatizationSetup {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return AutoAcclimatizationSetup(
                isEnabled = Bool8.deserializeFrom(stream).get(),
                acclimatizationSpeed = AcclimatizationSpeed(SInt16.deserializeFrom(stream)),
                inputGainOffsetScaling = InputGainOffsetScaling(SInt16.deserializeFrom(stream)),
                durationInDays = UInt16.deserializeFrom(stream).get(),
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<AutoAcclimatizationSetup> {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Records sit back to back, each decoded from its own next SERIALIZED_BYTE_COUNT bytes.
            return Array(count) { deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder) }
        }
    }
}
