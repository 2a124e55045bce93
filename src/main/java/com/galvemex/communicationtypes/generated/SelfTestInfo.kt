/*
 * Holds three signed 8-bit self-test values and converts them to and from a fixed three-byte form.
 * Each constructor Byte is wrapped in an SInt8 when the object is built. serialize writes those
 * wrappers in declaration order, and deserializeFrom reads them back in that same order, so the
 * two must change together. deserializeArrayFrom decodes consecutive fixed-size chunks from one
 * buffer.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class SelfTestInfo(
    val feedbackGain: Byte,
    val microphoneMismatch: Byte,
    val beamformerDeltaRollOff: Byte
) : StructureType {
    /**
     * Transient keeps the SInt8 wrappers out of the kotlinx encoding, so only the three Byte
     * properties are encoded there.
     */
    @Transient
    private val _feedbackGain: SInt8 = SInt8(feedbackGain)
    @Transient
    private val _microphoneMismatch: SInt8 = SInt8(microphoneMismatch)
    @Transient
    private val _beamformerDeltaRollOff: SInt8 = SInt8(beamformerDeltaRollOff)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        return StreamSerializableStream(byteOrder = byteOrder).also {
            it.serialize(_feedbackGain)
            it.serialize(_microphoneMismatch)
            it.serialize(_beamformerDeltaRollOff)
        }.bytes
    }

    /**
     * Equality and hashing use only the three constructor bytes, since the wrappers are derived
     * from them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as SelfTestInfo
        if (feedbackGain != other.feedbackGain) return false
        if (microphoneMismatch != other.microphoneMismatch) return false
        return beamformerDeltaRollOff == other.beamformerDeltaRollOff
    }

    override fun hashCode(): Int {
        return (feedbackGain.hashCode() * 31 + microphoneMismatch.hashCode()) * 31 + beamformerDeltaRollOff.hashCode()
    }

    companion object {
        /**
         * Three one-byte fields; deserializeArrayFrom uses this as the size of each element's
         * chunk.
         */
        const val SERIALIZED_BYTE_COUNT: Int = 3

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): SelfTestInfo {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return SelfTestInfo(
                feedbackGain = SInt8.deserializeFrom(stream).get(),
                microphoneMismatch = SInt8.deserializeFrom(stream).get(),
                beamformerDeltaRollOff = SInt8.deserializeFrom(stream).get()
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<SelfTestInfo> {
            val array = mutableListOf<SelfTestInfo>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            repeat(count) {
                // With count 2, this decodes two three-byte chunks taken from the same stream, and
                // each uses the caller's byte order.
                array.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }
            return array.toTypedArray()
        }
    }
}
