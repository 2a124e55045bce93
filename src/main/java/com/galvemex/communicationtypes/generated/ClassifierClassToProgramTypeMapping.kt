/*
 * Converts a mapping of eight classifier classes to eight program types to and from a fixed
 * 16-byte wire layout. Each field is kept both as a public array for kotlinx serialization and as
 * a transient array of one-byte wire wrappers built when the object is constructed. serialize
 * writes all classes and then all program types, and deserializeFrom reads them back in that same
 * order, so the two must change together.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.get
import com.galvemex.communicationtypes.controller.internal.UInt8
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ClassifierClassToProgramTypeMapping(
    val classes: Array<ClassifierClass>,
    val programTypes: Array<Short>
) : StructureType {
    // Wire representations of the fields, excluded from kotlinx serialization
    @Transient
    private val _classes = classes.map { Enum8(it.value) }.toTypedArray()
    @Transient
    private val _programTypes = programTypes.map { UInt8(it) }.toTypedArray()

    companion object {
        const val CLASSES_COUNT = 8
        const val PROGRAM_TYPES_COUNT = 8
        // Each element takes one byte, so a record is 8 + 8 = 16 bytes.
        const val SERIALIZED_BYTE_COUNT = CLASSES_COUNT * 1 + PROGRAM_TYPES_COUNT * 1

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN) : ClassifierClassToProgramTypeMapping {
            val serializableStream = StreamSerializableStream(bytes, byteOrder)

            val classes_ = Enum8.deserializeArrayFrom(serializableStream, CLASSES_COUNT)
            // Turns the raw enum values read from the stream back into ClassifierClass entries.
            val classes = ClassifierClass.createFromValues(classes_.get())
            val programTypes_ = UInt8.deserializeArrayFrom(serializableStream, PROGRAM_TYPES_COUNT)
            val programTypes = programTypes_.get()

            return ClassifierClassToProgramTypeMapping(
                classes = classes,
                programTypes = programTypes
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN) : Array<ClassifierClassToProgramTypeMapping> {
            val array = mutableListOf<ClassifierClassToProgramTypeMapping>()
            val serializableStream = StreamSerializableStream(bytes, byteOrder)

            for (index in 0 until count) {
                // Each record gets its own 16-byte slice and a fresh stream, so record i starts at
                // byte 16 * i. With a count of 0 the result is an empty array.
                array.add(deserializeFrom(serializableStream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }
            return array.toTypedArray()
        }
    }

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val serializableStream = StreamSerializableStream(byteOrder = byteOrder)

        // The order must match deserializeFrom: classes first, then program types.
        serializableStream.serializeArray(_classes, CLASSES_COUNT)
        serializableStream.serializeArray(_programTypes, PROGRAM_TYPES_COUNT)

        return serializableStream.bytes
    }

    // Arrays are compared by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as ClassifierClassToProgramTypeMapping

        if (!classes.contentEquals(other.classes)) return false
        if (!programTypes.contentEquals(other.programTypes)) return false

        return true
    }

    /**
     * Uses the same content-based hashes as equals, so equal mappings hash alike.
     */
    override fun hashCode(): Int {
        var result = classes.contentHashCode()
        result = 31 * result + programTypes.contentHashCode()
        return result
    }

}
