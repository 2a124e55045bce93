/*
 * Converts a broadband signal record between its data-class form and a fixed six-field byte
 * layout. serialize writes the signal type and then five levels through a
 * StreamSerializableStream, and the companion reads them back in the same order.
 * deserializeArrayFrom cuts a byte array into consecutive fixed-size records and decodes each one.
 * Field order in serialize and deserializeFrom must stay identical, or values land in the wrong
 * properties.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.SignalLevel
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class BroadbandSignalLevel
(
    val signalType: BroadbandSignal,
    val actualLevel: SignalLevel,
    val averageLevel: SignalLevel,
    val variance: SignalLevel,
    val minLevel: SignalLevel,
    val maxLevel: SignalLevel
) : StructureType {

    // Wire representations; excluded from kotlinx serialization.
    @Transient
    private val _signalType = Enum8(signalType.value)
    // These wire values are computed once when the instance is constructed, so serialize reuses
    // them instead of converting the levels on every call.
    @Transient
    private val _actualLevel = actualLevel.rawValue
    @Transient
    private val _averageLevel = averageLevel.rawValue
    @Transient
    private val _variance = variance.rawValue
    @Transient
    private val _minLevel = minLevel.rawValue
    @Transient
    private val _maxLevel = maxLevel.rawValue

    // The caller must supply the byte order here, while both decoders default to little-endian.
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)

        stream.serialize(_signalType)
        stream.serialize(_actualLevel)
        stream.serialize(_averageLevel)
        stream.serialize(_variance)
        stream.serialize(_minLevel)
        stream.serialize(_maxLevel)

        return stream.bytes
    }

    companion object {
        /**
         * Must equal the byte count serialize emits for one record, because deserializeArrayFrom
         * uses it as the stride; for example, a count of 3 consumes 18 bytes.
         */
        const val SERIALIZED_BYTE_COUNT = 6

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): BroadbandSignalLevel {
            val stream = StreamSerializableStream(bytes, byteOrder)

            // Each read advances the stream, so these reads must follow the write order in
            // serialize.
            val signalType = BroadbandSignal.createFromValue(Enum8.deserializeFrom(stream).get())
            val actualLevel = SignalLevel(UInt8.deserializeFrom(stream))
            val averageLevel = SignalLevel(UInt8.deserializeFrom(stream))
            val variance = SignalLevel(UInt8.deserializeFrom(stream))
            val minLevel = SignalLevel(UInt8.deserializeFrom(stream))
            val maxLevel = SignalLevel(UInt8.deserializeFrom(stream))

            return BroadbandSignalLevel(
                signalType = signalType,
                actualLevel = actualLevel,
                averageLevel = averageLevel,
                variance = variance,
                minLevel = minLevel,
                maxLevel = maxLevel
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<BroadbandSignalLevel> {
            val result = arrayListOf<BroadbandSignalLevel>()
            val stream = StreamSerializableStream(bytes, byteOrder)

            // A zero or negative count skips the loop and returns an empty array.
            if (count > 0) {
                repeat(count) {
                    // Each record takes its own slice of the shared stream, and deserializeFrom
                    // decodes that slice with a fresh stream.
                    result.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
                }
            }

            return result.toTypedArray()
        }
    }
}
