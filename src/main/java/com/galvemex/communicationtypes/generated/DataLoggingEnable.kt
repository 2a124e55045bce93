/*
 * Converts a single logging-enabled flag to and from its byte form. The Boolean is wrapped in a
 * Bool8 when the object is built, serialize writes that wrapper into a fresh
 * StreamSerializableStream, and the companion reads one value, or count values, back through a
 * stream.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DataLoggingEnable (
    val loggingEnabled: Boolean
) : StructureType {
    /**
     * Transient keeps this wrapper out of kotlinx serialization, so only loggingEnabled appears in
     * that form.
     */
    @Transient
    private val _loggingEnabled = Bool8(loggingEnabled)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_loggingEnabled)
        return stream.bytes
    }
    companion object {
        const val SERIALIZED_BYTE_COUNT = 1

        fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): DataLoggingEnable {
            val stream = StreamSerializableStream(bytes, byteOrder)
            @Suppress("NAME_SHADOWING")
            var loggingEnabled = Bool8.deserializeFrom(stream).get()
            return DataLoggingEnable(loggingEnabled)
        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<DataLoggingEnable> {
            val result: MutableList<DataLoggingEnable> = mutableListOf()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // A count of zero or less skips the loop and returns an empty array.
            if (count > 0) {
                // Matches SERIALIZED_BYTE_COUNT; for example, a count of 3 requests three one-byte
                // slices from the same stream and yields three elements.
                val singleElementSize = 1
                for (i in 1..count) {
                    val element = deserializeFrom(stream.getBytes(singleElementSize), byteOrder)
                    result.add(element)
                }
            }
            return result.toTypedArray()
        }
    }
}
