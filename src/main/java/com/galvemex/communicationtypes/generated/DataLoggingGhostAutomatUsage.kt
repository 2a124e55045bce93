/*
 * Holds a fixed-layout record of eight classifier classes and eight operation-second counters, and
 * converts it to and from bytes in a chosen byte order. Construction copies both public arrays
 * into internal wrapper arrays. serialize writes those wrappers in field order: classes, then
 * seconds. The companion reads the same order back, so the two must stay in step, and it can split
 * a buffer into consecutive 40-byte records to read several at once. Equality and hashing compare
 * array contents rather than references.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.internal.get

@kotlinx.serialization.Serializable
public data class DataLoggingGhostAutomatUsage(
    
        val classes: Array<ClassifierClass>,
            
        val secondsOfOperationSinceLastLoggingReset: Array<Long>
    ) : com.galvemex.communicationtypes.controller.StructureType
{
    // Built once at construction from each entry's value, so serialize reflects the array contents
    // as they were then; Transient keeps it out of the serialization-library form.
    @kotlinx.serialization.Transient
    private val _classes: Array<com.galvemex.communicationtypes.controller.internal.Enum8> = Array(classes.size) { com.galvemex.communicationtypes.controller.internal.Enum8(classes[it].value) }

    @kotlinx.serialization.Transient
    private val _secondsOfOperationSinceLastLoggingReset: Array<com.galvemex.communicationtypes.controller.internal.UInt32> = Array(secondsOfOperationSinceLastLoggingReset.size) { 
            com.galvemex.communicationtypes.controller.internal.UInt32(secondsOfOperationSinceLastLoggingReset[it])
        }


    public override fun serialize(byteOrder: com.galvemex.communicationtypes.controller.ByteOrder): Array<Byte>
    {
        val stream = com.galvemex.communicationtypes.controller.internal.StreamSerializableStream(byteOrder = byteOrder)

        // Both writes pass 8 as the element count, matching CLASSES_COUNT and
        // SECONDS_OF_OPERATION_SINCE_LAST_LOGGING_RESET_COUNT.
        stream.serializeArray(_classes ,8)

        stream.serializeArray(_secondsOfOperationSinceLastLoggingReset ,8)

        return stream.bytes
    }

    // Overridden because a data class would otherwise compare Array properties by reference; only
    // the two public arrays count, and the derived wrappers are left out.
    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as DataLoggingGhostAutomatUsage

        if (!classes.contentEquals(other.classes)) return false
        if (!secondsOfOperationSinceLastLoggingReset.contentEquals(other.secondsOfOperationSinceLastLoggingReset)) return false

        return true
    }

    override fun hashCode(): Int
    {
        var result = classes.contentHashCode()
        result = 31 * result + secondsOfOperationSinceLastLoggingReset.contentHashCode()
        return result
    }

    public companion object
    {
                        
                        public const val CLASSES_COUNT: Int = 8

                public const val SECONDS_OF_OPERATION_SINCE_LAST_LOGGING_RESET_COUNT: Int = 8

                // deserializeArrayFrom uses this record length to step through a buffer, so it has
                // to equal the length serialize produces.
                public const val SERIALIZED_BYTE_COUNT: Int = 40
                public fun deserializeFrom(bytes: Array<Byte>, byteOrder: com.galvemex.communicationtypes.controller.ByteOrder = com.galvemex.communicationtypes.controller.ByteOrder.LITTLE_ENDIAN): DataLoggingGhostAutomatUsage
    {
        val stream = com.galvemex.communicationtypes.controller.internal.StreamSerializableStream(bytes, byteOrder)

        val classes = ClassifierClass.createFromValues(com.galvemex.communicationtypes.controller.internal.Enum8.deserializeArrayFrom(stream, 8).get())

        val secondsOfOperationSinceLastLoggingReset = com.galvemex.communicationtypes.controller.internal.UInt32.deserializeArrayFrom(stream, 8).get()

        return DataLoggingGhostAutomatUsage(
            classes,
            secondsOfOperationSinceLastLoggingReset
        )
    }


          // Record i is taken from bytes i*40 through i*40+39 and parsed on its own by
          // deserializeFrom; a count of 0 yields an empty array.
          public fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: com.galvemex.communicationtypes.controller.ByteOrder = com.galvemex.communicationtypes.controller.ByteOrder.LITTLE_ENDIAN): Array<DataLoggingGhostAutomatUsage>
    {
        val returnArray = ArrayList<DataLoggingGhostAutomatUsage>();
        val stream = com.galvemex.communicationtypes.controller.internal.StreamSerializableStream(bytes, byteOrder)

        for (_i in 0 until count) {
            returnArray.add(deserializeFrom(stream.getBytes(40), byteOrder))
        }
        return returnArray.toTypedArray()
    }

    }

}
