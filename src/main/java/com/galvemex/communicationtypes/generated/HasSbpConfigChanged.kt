/*
 * Converts a single boolean flag to and from bytes through a StreamSerializableStream, wrapping it
 * in Bool8 for writing and unwrapping it when reading. Array reads cut the input into fixed-width
 * records and decode each one with the single-record path.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class HasSbpConfigChanged(
    val hasSbpConfigChanged: Boolean,
) : StructureType {

    /**
     * Transient, so the serialization library skips this derived wrapper; it is rebuilt from the
     * constructor flag for every instance.
     */
    @Transient
    private val _hasSbpConfigChanged = Bool8(hasSbpConfigChanged)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> =
        StreamSerializableStream(byteOrder = byteOrder)
            .also {
                it.serialize(_hasSbpConfigChanged)
            }.getBytes()

    companion object {
        // Record width used to slice array input; it has to match what Bool8 writes.
        const val SERIALIZED_BYTE_COUNT = 1

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN) =
            StreamSerializableStream(bytes, byteOrder).let {
                HasSbpConfigChanged(
                    hasSbpConfigChanged = Bool8.deserializeFrom(it).get(),
                )
            }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): Array<HasSbpConfigChanged> {
            return mutableListOf<HasSbpConfigChanged>().also { list ->
                val stream = StreamSerializableStream(bytes, byteOrder)
                repeat(count) {
                    // Each pass takes the next SERIALIZED_BYTE_COUNT bytes from the shared stream,
                    // so with count 3 the records come from offsets 0, 1 and 2.
                    list.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
                }
            }.toTypedArray()
        }
    }
}
