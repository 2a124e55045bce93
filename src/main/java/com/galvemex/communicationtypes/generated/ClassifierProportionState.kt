package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.controller.internal.get
import com.galvemex.communicationtypes.semantictypes.Percent
import com.galvemex.communicationtypes.semantictypes.toPercentArray

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * @param activeClasses The detected classifier classes, serialized as 16 values.
 * @param proportions The proportions of the classifier classes as percentage. Each element represents the proportion of the corresponding class in activeClasses. For example, the proportions [80, 20] in combination with the activeClasses [Speech Noise] means: The Hearing Device is currently in Speech with 80% proportion and in Noise with 20% proportion.
 */
@Serializable
data class ClassifierProportionState(
    val activeClasses: Array<ClassifierClass>,
    val proportions: Array<Percent>) : StructureType {
    // Wire representations of the public properties, not part of the serialized form.
    @Transient
    private val _activeClasses: Array<Enum8> = activeClasses.map { Enum8(it.value) }.toTypedArray()

    /**
     * Each Percent is stored as its raw byte value, which is the form written to the wire.
     */
    @Transient
    private val _proportions: Array<UInt8> = proportions.map { it.rawValue }.toTypedArray()

    /**
     * Returns this type's byte representation, in the given byte order.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        // Class values are written before proportions, and deserializeFrom reads them in the same
        // order, so the two must change together.
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serializeArray(_activeClasses, ACTIVE_CLASSES_COUNT)
        stream.serializeArray(_proportions, PROPORTIONS_COUNT)
        return stream.getBytes()
    }
    
    /**
     * Arrays compare by identity by default, so both properties are compared element by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as ClassifierProportionState
        if (!activeClasses.contentEquals(other.activeClasses)) return false
        if (!proportions.contentEquals(other.proportions)) return false
        return true
    }
    
    /**
     * Uses content hashes so it stays consistent with equals.
     */
    override fun hashCode(): Int {
        var result = activeClasses.contentHashCode()
        result = 31 * result + proportions.contentHashCode()
        return result
    }
    
    /**
     * contentToString prints the array elements rather than the array identities.
     */
    override fun toString() =
        buildString {
            append("ClassifierProportionState(")
            append("activeClasses=${activeClasses.contentToString()}")
            append(", proportions=${proportions.contentToString()}")
            append(")")
        }
    
    companion object {
        internal const val ACTIVE_CLASSES_COUNT = 16
        internal const val PROPORTIONS_COUNT = 16
        
        /**
         * 16 class values plus 16 proportions at one byte each gives 32 bytes. Only
         * PROPORTIONS_COUNT is used, so this holds only while ACTIVE_CLASSES_COUNT equals it.
         */
        const val SERIALIZED_BYTE_COUNT = 2 * PROPORTIONS_COUNT
        
        /**
         * Constructs an instance from its byte-wise representation, in the given byte order.
         */
        fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): ClassifierProportionState {
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            return ClassifierProportionState(
                activeClasses = ClassifierClass.createFromValues(
                    Enum8.deserializeArrayFrom(stream, ACTIVE_CLASSES_COUNT).get()
                ),
                proportions = UInt8.deserializeArrayFrom(stream, PROPORTIONS_COUNT).toPercentArray()
            )
        }
        
        /**
         * Attempts to create an array of ClassifierProportionState values from
         * the specified byte array considering each value being serialized with
         * SERIALIZED_BYTE_COUNT bytes.
         */
        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): Array<ClassifierProportionState> {
            val values: MutableList<ClassifierProportionState> = mutableListOf()
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            // Each element takes the next SERIALIZED_BYTE_COUNT bytes and is parsed from its own
            // stream. A count of 3 consumes 96 bytes, and a count of 0 returns an empty array.
            repeat(count) {
                values += deserializeFrom(bytes = stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder = byteOrder)
            }
            return values.toTypedArray()
        }
    }
}
