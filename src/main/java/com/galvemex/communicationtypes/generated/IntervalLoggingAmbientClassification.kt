/*
 * Maps one logging interval's ambient classification, seven class shares and an input level, to
 * and from an 8-byte record with one UInt8 per field. The values are held as Short, which covers
 * 0..255 where a signed Kotlin Byte cannot, and are wrapped in UInt8 once at construction.
 * serialize writes the wrappers in declaration order, and deserializeFrom reads them back in that
 * same order. Because the wrappers are body properties, they take no part in the data class
 * equals, hashCode or copy. copy builds a new instance, so it derives fresh wrappers.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Share of each ambient class in one logging interval, and the input level.
 */
@Serializable
data class IntervalLoggingAmbientClassification(
    val classSpeechInQuiet: Short,
    val classQuiet: Short,
    val classSpeechInNoise: Short,
    val classNoise: Short,
    val classReverberantSpeech: Short,
    val classInCar: Short,
    val classMusic: Short,
    val inputLevel: Short,
) : StructureType {
    /**
     * Each field is one byte and none is wider, so byteOrder cannot change the result; the output
     * is the eight bytes in the order written below.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order is the wire layout; deserializeFrom reads the fields in the same order.
        stream.serialize(_classSpeechInQuiet)
        stream.serialize(_classQuiet)
        stream.serialize(_classSpeechInNoise)
        stream.serialize(_classNoise)
        stream.serialize(_classReverberantSpeech)
        stream.serialize(_classInCar)
        stream.serialize(_classMusic)
        stream.serialize(_inputLevel)
        return stream.bytes
    }

    // Binary wire-format wrappers; excluded from kotlinx serialization
    @Transient
    private val _classSpeechInQuiet = UInt8(classSpeechInQuiet)
    @Transient
    private val _classQuiet = UInt8(classQuiet)
    @Transient
    private val _classSpeechInNoise = UInt8(classSpeechInNoise)
    @Transient
    private val _classNoise = UInt8(classNoise)
    @Transient
    private val _classReverberantSpeech = UInt8(classReverberantSpeech)
    @Transient
    private val _classInCar = UInt8(classInCar)
    @Transient
    private val _classMusic = UInt8(classMusic)
    @Transient
    private val _inputLevel = UInt8(inputLevel)

    companion object {
        // 8 is one byte for each of the eight fields, and deserializeArrayFrom advances by this
        // stride for each record.
        const val SERIALIZED_BYTE_COUNT: Int = 8

        // Kotlin evaluates named arguments in the order they are written, and each UInt8 read
        // advances the shared stream by one field, so this textual order fixes which byte lands in
        // which property.
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): IntervalLoggingAmbientClassification {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return IntervalLoggingAmbientClassification(
                classSpeechInQuiet = UInt8.deserializeFrom(stream).get(),
                classQuiet = UInt8.deserializeFrom(stream).get(),
                classSpeechInNoise = UInt8.deserializeFrom(stream).get(),
                classNoise = UInt8.deserializeFrom(stream).get(),
                classReverberantSpeech = UInt8.deserializeFrom(stream).get(),
                classInCar = UInt8.deserializeFrom(stream).get(),
                classMusic = UInt8.deserializeFrom(stream).get(),
                inputLevel = UInt8.deserializeFrom(stream).get(),
            )
        }

        // With count 4 the method decodes bytes 0-7, 8-15, 16-23 and 24-31 as four records, each
        // through its own stream in deserializeFrom.
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<IntervalLoggingAmbientClassification> {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Records sit back to back, each decoded from its own next SERIALIZED_BYTE_COUNT bytes.
            return Array(count) { deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder) }
        }
    }
}
