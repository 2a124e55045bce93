/*
 * Pairs a gesture action category with a one-byte wire format. serialize writes the category's
 * value through an Enum8 into a byte stream, and the companion rebuilds boxes from bytes, one at a
 * time or as a packed array. For kotlinx.serialization, the property goes through
 * GestureActionCategorySerializer instead.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class GestureActionCategoryBox(
    @Serializable(with = GestureActionCategorySerializer::class)
    val gestureActionCategory: GestureActionCategory
) : StructureType {
    override fun serialize(byteOrder: ByteOrder): kotlin.Array<kotlin.Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Writes only the single Enum8 field, in the byte order the caller chooses.
        stream.serialize(_gestureActionCategory)
        return stream.bytes
    }

    // Wire representation of the category, rebuilt from the serializable property.
    @Transient
    private val _gestureActionCategory = Enum8(gestureActionCategory.value)

    companion object {
        // Each box takes one byte on the wire, so count boxes span count bytes, and
        // deserializeArrayFrom cuts its slices by this size.
        const val SERIALIZED_BYTE_COUNT: Int = 1

        fun deserializeFrom(bytes: kotlin.Array<kotlin.Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): GestureActionCategoryBox {
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            val values = arrayOf(
                Enum8.deserializeFrom(stream = stream)
            )
            // Index 0 selects the only decoded field, and createFromValue maps its raw value back
            // to a category.
            val gestureActionCategory = 0.let { index ->
                val rawValue = values[index].get()
                (GestureActionCategory.createFromValue(rawValue))
            }
            return GestureActionCategoryBox(
                gestureActionCategory = gestureActionCategory
            )
        }

        fun deserializeArrayFrom(bytes: kotlin.Array<kotlin.Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): kotlin.Array<GestureActionCategoryBox> {
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            return (0 until count).map {
                // Each pass takes the next one-byte slice from the shared stream, so with count 3
                // the last element is read from byte index 2.
                GestureActionCategoryBox.deserializeFrom(bytes = stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder = byteOrder)
            }.toTypedArray()
        }
    }
}
