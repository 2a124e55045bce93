/*
 * Wraps a TMicSignalStatus as a one-byte structure. serialize writes it as an Enum8 into a
 * StreamSerializableStream, and the companion rebuilds boxes from bytes, either one at a time or
 * as a run of equal-size elements. Equality and hashing use only detection.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class TMicSignalStatusBox(val detection: TMicSignalStatus) : StructureType {
    @Transient
    private val _detection = Enum8(detection.value)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder=byteOrder)
        stream.serialize(_detection)
        return stream.bytes
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as TMicSignalStatusBox
        // Only detection is compared, because _detection is derived from it.
        return detection == other.detection
    }

    override fun hashCode(): Int = detection.hashCode()

    companion object { 
        const val SERIALIZED_BYTE_COUNT: Int = 1

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): TMicSignalStatusBox {
            val stream = StreamSerializableStream(bytes=bytes, byteOrder=byteOrder)
            // Reads one Enum8 from the start of bytes and maps its value back through
            // TMicSignalStatus.createFromValue.
            val detection = TMicSignalStatus.createFromValue(Enum8.deserializeFrom(stream).get())
            return TMicSignalStatusBox(detection = detection)
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<TMicSignalStatusBox> {
            val array = mutableListOf<TMicSignalStatusBox>()
            val stream = StreamSerializableStream(bytes=bytes, byteOrder=byteOrder)
            var loopCount = count
            // A count of zero or less yields an empty array. Otherwise each element is read from a
            // one-byte slice, so a count of 3 reads 3 slices.
            if (count > 0) {
                do {
                    val element = deserializeFrom(stream.getBytes(1), byteOrder)
                    array.add(element)
                    loopCount -= 1
                } while (loopCount > 0)
            }
            return array.toTypedArray()
        }
    }

}
