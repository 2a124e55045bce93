/*
 * Holds one fall detection record and converts it to and from bytes. At construction each property
 * is copied into a stream wrapper, and these wrappers are marked transient so kotlinx
 * serialization skips them. serialize writes the wrappers to a byte stream, and deserializeFrom
 * reads them back in the same order. deserializeArrayFrom cuts a buffer into fixed
 * SERIALIZED_BYTE_COUNT slices and decodes each slice separately.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt24
import com.galvemex.communicationtypes.controller.internal.UInt32

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class FallDetectionInfo(
   val bootCycleId: Long,
   val timeSinceBoot: Int,
   val eventType: FallDetectionEvent,
) : StructureType
{
    // The write order (boot cycle, time, event) must match the read order in deserializeFrom, or
    // the fields come back swapped.
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {

        val serializer = StreamSerializableStream(byteOrder = byteOrder)
        serializer.serialize(_bootCycleId)
        serializer.serialize(_timeSinceBoot)
        serializer.serialize(_eventType)

        return serializer.getBytes()
    }

    // Only the three constructor properties are compared; the transient wrappers are derived from
    // them and need no check.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as FallDetectionInfo

        if (bootCycleId != other.bootCycleId) return false
        if (timeSinceBoot != other.timeSinceBoot) return false
        return eventType == other.eventType
    }

    // Uses the same three properties as equals, so equal records always get equal hash codes.
    override fun hashCode(): Int {
        var result = bootCycleId.hashCode()
        result = 31 * result + timeSinceBoot.hashCode()
        result = 31 * result + eventType.hashCode()
        return result
    }

    /**
     * Stream member holding bootCycleId as UInt32
     */
    @Transient
    private val _bootCycleId: UInt32 = UInt32(bootCycleId)

    /**
     * Stream member holding timeSinceBoot as UInt24
     */
    @Transient
    private val _timeSinceBoot: UInt24 = UInt24(timeSinceBoot)

    /**
     * Stream member holding eventType as Enum8
     */
    @Transient
    private val _eventType: Enum8 = Enum8(eventType.value)

    companion object {
        /**
         * Getting the length of the structure in a serialized form
         */
        const val SERIALIZED_BYTE_COUNT: Int = 8;
        /**
         * Getting the structure from the provided stream of bytes.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN):FallDetectionInfo  {
            val serializer: StreamSerializableStream = StreamSerializableStream(bytes, byteOrder)

            // Kotlin evaluates arguments left to right, so the three reads consume the stream in
            // the order serialize wrote it.
            return FallDetectionInfo(UInt32.deserializeFrom(serializer).get(), UInt24.deserializeFrom(serializer).get(), FallDetectionEvent.createFromValue(Enum8.deserializeFrom(serializer).get()))
               }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<FallDetectionInfo> {
            val arr: MutableList<FallDetectionInfo> = mutableListOf()

            val deserializer: StreamSerializableStream = StreamSerializableStream(bytes, byteOrder)

            // With a count of 0 the range is empty and an empty array is returned; with a count of
            // 3, 24 bytes are consumed.
            for (i in 1..count) {
                arr.add(deserializeFrom(deserializer.getBytes(SERIALIZED_BYTE_COUNT), byteOrder));
            }

            return arr.toTypedArray()
        }

    }


}
