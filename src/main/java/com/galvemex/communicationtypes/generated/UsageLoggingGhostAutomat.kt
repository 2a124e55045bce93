/*
 * Holds seven usage counters, one for each named listening situation, and converts them to and
 * from a 28-byte record of UInt32 values. Each Long is wrapped once as a UInt32 when the object is
 * built. serialize writes the wrappers in declaration order, and deserializeFrom reads them back
 * in the same order. deserializeArrayFrom cuts a buffer into 28-byte slices for deserializeFrom,
 * so reordering, adding or removing a counter has to be mirrored in all three places and in
 * SERIALIZED_BYTE_COUNT.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt32

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The counters are Long so that they hold the full unsigned 32-bit range of 0..4294967295.
 */
@Serializable
data class UsageLoggingGhostAutomat(
    val speechInQuiet: Long,
    val quiet: Long,
    val speechInNoise: Long,
    val noise: Long,
    val reverberantSpeech: Long,
    val inCar: Long,
    val music: Long,
) : StructureType {
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order is the wire layout; deserializeFrom reads the fields in the same order.
        stream.serialize(_speechInQuiet)
        stream.serialize(_quiet)
        stream.serialize(_speechInNoise)
        stream.serialize(_noise)
        stream.serialize(_reverberantSpeech)
        stream.serialize(_inCar)
        stream.serialize(_music)
        return stream.bytes
    }

    // Binary wire-format wrappers; excluded from kotlinx serialization
    @Transient
    private val _speechInQuiet = UInt32(speechInQuiet)
    @Transient
    private val _quiet = UInt32(quiet)
    @Transient
    private val _speechInNoise = UInt32(speechInNoise)
    @Transient
    private val _noise = UInt32(noise)
    @Transient
    private val _reverberantSpeech = UInt32(reverberantSpeech)
    @Transient
    private val _inCar = UInt32(inCar)
    @Transient
    private val _music = UInt32(music)

    companion object {
        // 28 bytes is seven four-byte UInt32 counters.
        const val SERIALIZED_BYTE_COUNT: Int = 28

        // Each counter takes four bytes in declaration order: speechInQuiet 0, quiet 4,
        // speechInNoise 8, noise 12, reverberantSpeech 16, inCar 20, music 24. byteOrder applies
        // inside each counter and must match what serialize used.
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): UsageLoggingGhostAutomat {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return UsageLoggingGhostAutomat(
                speechInQuiet = UInt32.deserializeFrom(stream).get(),
                quiet = UInt32.deserializeFrom(stream).get(),
                speechInNoise = UInt32.deserializeFrom(stream).get(),
                noise = UInt32.deserializeFrom(stream).get(),
                reverberantSpeech = UInt32.deserializeFrom(stream).get(),
                inCar = UInt32.deserializeFrom(stream).get(),
                music = UInt32.deserializeFrom(stream).get(),
            )
        }

        // The buffer must hold count × 28 bytes. For example, a count of 2 reads offsets 0–27 and
        // 28–55.
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<UsageLoggingGhostAutomat> {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Records sit back to back, each decoded from its own next SERIALIZED_BYTE_COUNT bytes.
            return Array(count) { deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder) }
        }
    }
}
