/*
 * Wraps a ConfigTransactionAction as a one-byte structure. The constructor keeps its value in an
 * Enum8, serialize writes that Enum8 to a fresh stream, and deserializeFrom reads it back through
 * ConfigTransactionAction.createFromValue. deserializeArrayFrom cuts consecutive slices from one
 * shared stream and decodes each one.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A wrapper around a [ConfigTransactionAction] for use within a DeviceObject
 */

@Serializable
data class ConfigTransactionActionBox(val configTransactionAction: ConfigTransactionAction) : StructureType {
    
    @Transient
    private val _configTransactionAction = Enum8(configTransactionAction.value)

    companion object {
        // This is the byte width of one element, and deserializeArrayFrom uses it to size each
        // slice.
        const val SERIALIZED_BYTE_COUNT : Int = 1

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): ConfigTransactionActionBox {
            val stream = StreamSerializableStream(bytes, byteOrder)
            
            val configTransactionAction = ConfigTransactionAction.createFromValue(
                    Enum8.deserializeFrom(stream).get()
            )

            return ConfigTransactionActionBox(configTransactionAction)
        }

        fun deserializeArrayFrom(bytes: Array<Byte>,
                                 count: Int,
                                 byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<ConfigTransactionActionBox> {
            val result = ArrayList<ConfigTransactionActionBox>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            var i = 0
            // The count > 0 guard means a count of 3 reads three 1-byte slices, while a zero or
            // negative count returns an empty array.
            if (count > 0) do {
                i++
                result.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            } while (i < count)
            return result.toTypedArray()
        }
    }

    /**
     * Each call starts a new stream, so the output holds only this box's value in the requested
     * order.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_configTransactionAction)
        return stream.bytes
    }
}
