/*
 * Describes a command to start an NRI measurement and encodes it as a 7-byte record. The record
 * holds two electrodes, an amplifier gain, a stimulation current and a pulse width. Each enum
 * property is reduced to its value and held in a one-byte Enum8, and the two integers are wrapped
 * as UInt16. serialize writes the fields in declaration order, and deserializeFrom rebuilds the
 * enums through their createFromValue functions. deserializeArrayFrom cuts a buffer into 7-byte
 * slices and passes each one to deserializeFrom.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Current and pulse width are Int so that they hold the full unsigned 16-bit range of 0..65535,
 * which a Short cannot.
 */
@Serializable
data class StartNriAction(
    val stimulationElectrode: IcsElectrode,
    val recordingElectrode: IcsElectrode,
    val amplifierGain: NriAmplifierGain,
    val stimulationCurrent: Int,
    val pulseWidth: Int,
) : StructureType {
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order is the wire layout; deserializeFrom reads the fields in the same order.
        stream.serialize(_stimulationElectrode)
        stream.serialize(_recordingElectrode)
        stream.serialize(_amplifierGain)
        stream.serialize(_stimulationCurrent)
        stream.serialize(_pulseWidth)
        return stream.bytes
    }

    // Binary wire-format wrappers; excluded from kotlinx serialization
    @Transient
    private val _stimulationElectrode = Enum8(stimulationElectrode.value)
    @Transient
    private val _recordingElectrode = Enum8(recordingElectrode.value)
    @Transient
    private val _amplifierGain = Enum8(amplifierGain.value)
    @Transient
    private val _stimulationCurrent = UInt16(stimulationCurrent)
    @Transient
    private val _pulseWidth = UInt16(pulseWidth)

    companion object {
        // 7 bytes is three one-byte Enum8 fields plus two two-byte UInt16 fields.
        const val SERIALIZED_BYTE_COUNT: Int = 7

        // Offsets are: stimulation electrode 0, recording electrode 1, amplifier gain 2,
        // stimulation current 3–4, pulse width 5–6. byteOrder matters only for the two-byte fields
        // and must match the order that serialize used.
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): StartNriAction {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return StartNriAction(
                stimulationElectrode = IcsElectrode.createFromValue(Enum8.deserializeFrom(stream).get()),
                recordingElectrode = IcsElectrode.createFromValue(Enum8.deserializeFrom(stream).get()),
                amplifierGain = NriAmplifierGain.createFromValue(Enum8.deserializeFrom(stream).get()),
                stimulationCurrent = UInt16.deserializeFrom(stream).get(),
                pulseWidth = UInt16.deserializeFrom(stream).get(),
            )
        }

        // The buffer must hold count × 7 bytes. For example, a count of 3 reads slices 0–6, 7–13
        // and 14–20. A count of 0 returns an empty array.
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<StartNriAction> {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Records sit back to back, each decoded from its own next SERIALIZED_BYTE_COUNT bytes.
            return Array(count) { deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder) }
        }
    }
}
