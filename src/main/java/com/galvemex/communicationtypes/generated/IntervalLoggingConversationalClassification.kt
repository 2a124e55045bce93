/*
 * Maps one logging interval's conversational classification, eight class shares and an input
 * level, to and from a 9-byte record with one UInt8 per field. The values are kept as Short, which
 * holds 0..255 where a signed Kotlin Byte cannot, and are wrapped in UInt8 once when the object is
 * built. serialize emits the wrappers in declaration order, and deserializeFrom reads them in the
 * identical order, so a reordered or added field must change in both methods and in
 * SERIALIZED_BYTE_COUNT. The private wrappers sit outside the primary constructor, so data class
 * equals, hashCode and copy see only the public values.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Share of each conversational class in one logging interval, and the input level.
 */
@Serializable
data class IntervalLoggingConversationalClassification(
    val classConversationOneOnOne: Short,
    val classConversationSmallGroup: Short,
    val classConversationLargeGroup: Short,
    val classConversationNoise: Short,
    val classNoiseNoSpeech: Short,
    val classSpeechInQuiet: Short,
    val classSpeechInNoise: Short,
    val classQuiet: Short,
    val inputLevel: Short,
) : StructureType {
    /**
     * All nine fields are single bytes, so byteOrder has no effect on the result. For example,
     * inputLevel always ends up as the last of the nine bytes.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order is the wire layout; deserializeFrom reads the fields in the same order.
        stream.serialize(_classConversationOneOnOne)
        stream.serialize(_classConversationSmallGroup)
        stream.serialize(_classConversationLargeGroup)
        stream.serialize(_classConversationNoise)
        stream.serialize(_classNoiseNoSpeech)
        stream.serialize(_classSpeechInQuiet)
        stream.serialize(_classSpeechInNoise)
        stream.serialize(_classQuiet)
        stream.serialize(_inputLevel)
        return stream.bytes
    }

    // Binary wire-format wrappers; excluded from kotlinx serialization
    @Transient
    private val _classConversationOneOnOne = UInt8(classConversationOneOnOne)
    @Transient
    private val _classConversationSmallGroup = UInt8(classConversationSmallGroup)
    @Transient
    private val _classConversationLargeGroup = UInt8(classConversationLargeGroup)
    @Transient
    private val _classConversationNoise = UInt8(classConversationNoise)
    @Transient
    private val _classNoiseNoSpeech = UInt8(classNoiseNoSpeech)
    @Transient
    private val _classSpeechInQuiet = UInt8(classSpeechInQuiet)
    @Transient
    private val _classSpeechInNoise = UInt8(classSpeechInNoise)
    @Transient
    private val _classQuiet = UInt8(classQuiet)
    @Transient
    private val _inputLevel = UInt8(inputLevel)

    companion object {
        // 9 is one byte for each of the nine fields, and deserializeArrayFrom uses it as the
        // stride between records.
        const val SERIALIZED_BYTE_COUNT: Int = 9

        // Arguments are evaluated in written order, and each UInt8 read consumes the next byte of
        // the one stream. So the first byte becomes classConversationOneOnOne and the ninth
        // becomes inputLevel, whatever the names say.
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): IntervalLoggingConversationalClassification {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return IntervalLoggingConversationalClassification(
                classConversationOneOnOne = UInt8.deserializeFrom(stream).get(),
                classConversationSmallGroup = UInt8.deserializeFrom(stream).get(),
                classConversationLargeGroup = UInt8.deserializeFrom(stream).get(),
                classConversationNoise = UInt8.deserializeFrom(stream).get(),
                classNoiseNoSpeech = UInt8.deserializeFrom(stream).get(),
                classSpeechInQuiet = UInt8.deserializeFrom(stream).get(),
                classSpeechInNoise = UInt8.deserializeFrom(stream).get(),
                classQuiet = UInt8.deserializeFrom(stream).get(),
                inputLevel = UInt8.deserializeFrom(stream).get(),
            )
        }

        // With count 2 this decodes bytes 0-8 and 9-17 as two records; with count 0 it returns an
        // empty array and reads nothing.
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<IntervalLoggingConversationalClassification> {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Records sit back to back, each decoded from its own next SERIALIZED_BYTE_COUNT bytes.
            return Array(count) { deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder) }
        }
    }
}
