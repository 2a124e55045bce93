package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.internal.get as enumValuesFrom
import com.galvemex.communicationtypes.controller.internal.get as unsignedValuesFrom

/**
 * Contains a mapping between classifier classes and situations.
 */
@kotlinx.serialization.Serializable
public data class ClassifierClassToSituationMapping(
    /**
     * Classes combined in this mapping. Fixed 8 array.
     */
    public val classes: Array<com.galvemex.communicationtypes.generated.ClassifierClass>,
    /**
     * Foreign keys of the situations for the associated classes. Fixed 8 Array.
     */
    public val situationForeignKeys: Array<Short>,
) : com.galvemex.communicationtypes.controller.StructureType {
    /**
     * Wrapper copies of the classes, built once when the object is constructed and marked
     * Transient so kotlinx.serialization leaves them out. Because map makes a new array, later
     * changes to the classes array do not reach the serialized output.
     */
    @kotlinx.serialization.Transient
    private val _classes = classes.map { cc -> com.galvemex.communicationtypes.controller.internal.Enum8(cc.value) }.toTypedArray()

    /**
     * Each Short foreign key is wrapped in a UInt8 at construction, in the same order as
     * situationForeignKeys, with the same snapshot behaviour as _classes.
     */
    @kotlinx.serialization.Transient
    private val _situationForeignKeys = situationForeignKeys.map { s -> com.galvemex.communicationtypes.controller.internal.UInt8(s) }.toTypedArray()

    /**
     * Writes the class entries first and the foreign keys second, passing each block's fixed count
     * of 8; deserializeFrom reads them back in this same order.
     */
    public override fun serialize(byteOrder: com.galvemex.communicationtypes.controller.ByteOrder): Array<Byte> {
        val stream = com.galvemex.communicationtypes.controller.internal.StreamSerializableStream(byteOrder = byteOrder)
        stream.serializeArray(_classes, CLASSES_COUNT)
        stream.serializeArray(_situationForeignKeys, SITUATION_FOREIGN_KEYS_COUNT)
        return stream.bytes
    }

    /**
     * Overridden because a data class compares Array properties by reference; here two mappings
     * are equal when both arrays match element by element.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as ClassifierClassToSituationMapping

        if (!classes.contentEquals(other.classes)) return false
        if (!situationForeignKeys.contentEquals(other.situationForeignKeys)) return false

        return true
    }

    /**
     * Uses content hashes so that equal mappings give equal hash codes, matching equals.
     */
    public override fun hashCode(): Int {
        var result = classes.contentHashCode()
        result = 31 * result + situationForeignKeys.contentHashCode()
        return result
    }

    public companion object {
        public const val CLASSES_COUNT: Int = 8

        /**
         * Size of one serialized mapping; deserializeArrayFrom uses it to cut each element's slice
         * from the input, so it must match what serialize writes.
         */
        public const val SERIALIZED_BYTE_COUNT: Int = 16

        public const val SITUATION_FOREIGN_KEYS_COUNT: Int = 8

        public fun deserializeFrom(bytes: Array<Byte>, byteOrder: com.galvemex.communicationtypes.controller.ByteOrder = com.galvemex.communicationtypes.controller.ByteOrder.LITTLE_ENDIAN): ClassifierClassToSituationMapping {
            val stream = com.galvemex.communicationtypes.controller.internal.StreamSerializableStream(bytes, byteOrder)
            // Arguments are evaluated in order, so the class block is read from the stream before
            // the key block, mirroring serialize.
            return ClassifierClassToSituationMapping(
                com.galvemex.communicationtypes.generated.ClassifierClass.createFromValues(com.galvemex.communicationtypes.controller.internal.Enum8.deserializeArrayFrom(stream, CLASSES_COUNT).enumValuesFrom()),
                com.galvemex.communicationtypes.controller.internal.UInt8.deserializeArrayFrom(stream, SITUATION_FOREIGN_KEYS_COUNT).unsignedValuesFrom(),
            )
        }

        /**
         * Decodes count mappings laid out back to back in bytes, using the same byte order for
         * each.
         */
        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: com.galvemex.communicationtypes.controller.ByteOrder = com.galvemex.communicationtypes.controller.ByteOrder.LITTLE_ENDIAN,
        ): Array<ClassifierClassToSituationMapping> {
            val result = mutableListOf<ClassifierClassToSituationMapping>()
            val stream = com.galvemex.communicationtypes.controller.internal.StreamSerializableStream(
                bytes = bytes,
                byteOrder = byteOrder,
            )

            val numElements = count + 0

            // A count of zero or less skips the loop and returns an empty array.
            if (numElements > 0) {
                for (index in 0 until numElements) {
                    // One getBytes call per element, in order, so count 3 decodes 3 slices of 16
                    // bytes each; every slice gets its own stream in deserializeFrom.
                    result.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
                }
            }
            return result.toTypedArray()
        }
    }

    /**
     * Uses contentToString so the array elements are printed rather than array identities.
     */
    public override fun toString(): String = "ClassifierClassToSituationMapping(classes=${classes.contentToString()}, situationForeignKeys=${situationForeignKeys.contentToString()})"
}
