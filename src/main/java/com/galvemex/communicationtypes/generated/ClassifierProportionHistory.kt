package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.Percent
import com.galvemex.communicationtypes.semantictypes.toPercentArray

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Data describing the classifier proportion history.
 */
@Serializable
public data class ClassifierProportionHistory(
    public val classifierClass: ClassifierClass,
    public val averageProportionHistory: Array<Percent>,
) : StructureType {
    /**
     * Serializes this instance into an array of bytes.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Field order here must match deserializeFrom: one enum byte first, then the history.
        stream.serialize(_classifierClass)
        // Writes 16 one-byte values, so with the enum byte a record is 17 bytes
        // (SERIALIZED_BYTE_COUNT).
        stream.serializeArray(_averageProportionHistory, 16)
        return stream.getBytes()
    }

    /**
     * A backing field for the serialization of the field of type com.galvemex.communicationtypes.generated.ClassifierClass
     */
    @Transient
    private val _classifierClass: Enum8 = Enum8(classifierClass.value)

    /**
     * A backing field for the serialization of the field of type array of Percent
     */
    @Transient
    private val _averageProportionHistory: Array<UInt8> = averageProportionHistory.map { it.rawValue }.toTypedArray()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as ClassifierProportionHistory
        if (classifierClass != other.classifierClass) return false
        // Arrays are compared by content, because the data-class default would compare array
        // references and two equal histories would differ.
        if (!averageProportionHistory.contentEquals(other.averageProportionHistory)) return false
        return true
    }

    override fun hashCode(): Int {
        // Uses contentHashCode so that instances equal by content also hash alike, matching
        // equals.
        return classifierClass.hashCode() * 31 + averageProportionHistory.contentHashCode()
    }

    public companion object {
        public const val AVERAGE_PROPORTION_HISTORY_COUNT: Int = 16

        /**
         * The number of bytes this struct has when serialized.
         */
        public const val SERIALIZED_BYTE_COUNT: Int = 17

        /**
         * Creates an instance of this class from an array of bytes.
         */
        public fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): ClassifierProportionHistory {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Reads the enum byte, then 16 history bytes, in the same order serialize writes them.
            return ClassifierProportionHistory(
                classifierClass = ClassifierClass.createFromValue(Enum8.deserializeFrom(stream).get()),
                averageProportionHistory = UInt8.deserializeArrayFrom(stream, 16).toPercentArray(),
            )
        }

        /**
         * Creates an array of this type from an array of bytes.
         */
        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): Array<ClassifierProportionHistory> {
            val list: MutableList<ClassifierProportionHistory> = mutableListOf()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // A count of zero or less returns an empty array.
            if (count > 0) {
                for (i in 0 until count) {
                    // Each record takes 17 bytes in sequence, so 3 records span bytes 0 to 50.
                    list.add(deserializeFrom(stream.getBytes(17), byteOrder))
                }
            }
            return list.toTypedArray()
        }
    }
}
