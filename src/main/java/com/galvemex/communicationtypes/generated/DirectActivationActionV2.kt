/*
 * Converts a two-field activation action to and from bytes: serialize writes the silent flag and
 * then the foreign key's raw value, and deserializeFrom reads them back in that same order.
 * deserializeArrayFrom decodes consecutive records of SERIALIZED_BYTE_COUNT bytes each.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.ForeignKey

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DirectActivationActionV2(
val silent: Boolean,
val scenarioContextForeignKey: ForeignKey,
) : StructureType
{

    // Wire-form copies are built at construction and marked transient, so kotlinx serialization
    // skips them.
    @Transient
    private val _silent: Bool8 = Bool8(silent)

    @Transient
    private val _scenarioContextForeignKey: UInt8 = scenarioContextForeignKey.rawValue

    override fun serialize(byteOrder: ByteOrder): Array<Byte>
    {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // The write order must match deserializeFrom, which reads the flag before the key.
        stream.serialize(_silent)
        stream.serialize(_scenarioContextForeignKey)
        return stream.getBytes()
    }

    companion object
    {
        // Record size used to slice the buffer in deserializeArrayFrom.
        const val SERIALIZED_BYTE_COUNT = 2

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): DirectActivationActionV2
        {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return DirectActivationActionV2(
                Bool8.deserializeFrom(stream).get(),
                ForeignKey(UInt8.deserializeFrom(stream))
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<DirectActivationActionV2>
        {
            val result = mutableListOf<DirectActivationActionV2>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            for (i in 0 until count)
                // Each pass takes SERIALIZED_BYTE_COUNT bytes from the shared stream and decodes
                // them on their own, so count 3 requests three 2-byte slices, and count 0 returns
                // an empty array.
                result.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            return result.toTypedArray()
        }
    }
}
