/*
 * Carries one Int identifier that goes on the wire as a UInt16 field. The constructor wraps the
 * value in that UInt16 at once. serialize writes the wrapper in the requested byte order, and the
 * companion reads back either one record or a run of fixed-width records.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class VolatileAccessId(
    val volatileAccessId: Int
) : StructureType {

    companion object {

        /**
         * Width of one record; deserializeArrayFrom cuts its input into chunks of this size.
         */
        const val SERIALIZED_BYTE_COUNT = 2

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN) =
            StreamSerializableStream(bytes, byteOrder).let {
                VolatileAccessId (
                    volatileAccessId = UInt16.deserializeFrom(it).get()
                )
            }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<VolatileAccessId> {
                val value = mutableListOf<VolatileAccessId>()
                val stream = StreamSerializableStream(bytes, byteOrder)
                for (i in 0 until count)
                {
                   // Element i comes from bytes 2i and 2i+1, so count 3 reads bytes 0-1, 2-3 and
                   // 4-5, and each chunk is parsed with the same byteOrder.
                   value.add(VolatileAccessId.deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
                }
                return value.toTypedArray()
        }
    }

    // Wire representation of volatileAccessId
    @Transient
    private val _volatileAccessId = UInt16(volatileAccessId)

    override fun serialize(byteOrder: ByteOrder) =
        StreamSerializableStream(byteOrder = byteOrder)
            .apply {
                serialize(_volatileAccessId)
            }
        .getBytes()

    /**
     * Compares only the class and volatileAccessId; hashCode stays the generated data-class one,
     * built from the same field, so the two agree.
     */
    override fun equals(other: Any?) = if (this === other) true else
        other?.let { this::class == it::class && volatileAccessId == (it as VolatileAccessId).volatileAccessId } ?: false

}
