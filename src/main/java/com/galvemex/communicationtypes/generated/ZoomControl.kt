/*
 * Converts a pair of Direction values to and from a binary layout. serialize writes
 * configuredDirection and then appliedDirection as Enum8 values through a
 * StreamSerializableStream, and deserializeFrom reads them back in the same order.
 * deserializeArrayFrom cuts its input into SERIALIZED_BYTE_COUNT-byte slices and decodes each
 * slice, so that constant has to match what serialize writes.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ZoomControl(
    val configuredDirection: Direction,
    val appliedDirection: Direction
) : StructureType {

    companion object {
        /**
         * Size of one encoded element: with count 3, deserializeArrayFrom consumes 6 bytes.
         */
        const val SERIALIZED_BYTE_COUNT: Int = 2

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): ZoomControl {
            val reader = StreamSerializableStream(bytes, byteOrder)
            // Both values come from one shared reader, so they must be read in the order serialize
            // writes them.
            return ZoomControl(
                configuredDirection = Direction.createFromValue(Enum8.deserializeFrom(reader).get()),
                appliedDirection = Direction.createFromValue(Enum8.deserializeFrom(reader).get()),
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<ZoomControl> {
            val result = mutableListOf<ZoomControl>()
            val reader = StreamSerializableStream(bytes, byteOrder)
            repeat(count) {
                result.add(deserializeFrom(reader.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }
            return result.toTypedArray()
        }

    }

    // Wire representations used for binary serialization only
    @Transient
    private val _configuredDirection = Enum8(configuredDirection.value)

    /**
     * Built once from the Direction value at construction, and left out of kotlinx serialization.
     */
    @Transient
    private val _appliedDirection = Enum8(appliedDirection.value)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val writer = StreamSerializableStream(byteOrder = byteOrder)
        writer.serialize(_configuredDirection)
        writer.serialize(_appliedDirection)
        return writer.bytes
    }

}
