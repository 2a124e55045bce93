/*
 * Converts a strength-delta action, made of a signed delta and a situation foreign key, to and
 * from a compact byte form. serialize writes the delta's raw value first and the key's raw value
 * second. deserializeFrom reads them back in that same order and wraps them again, so the two
 * orders must change together. deserializeArrayFrom cuts a packed buffer into fixed-size records
 * and decodes each one.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.ForeignKey
import com.galvemex.communicationtypes.semantictypes.StrengthDelta

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class SetRelativeStrengthAction public constructor(public val strengthDelta: StrengthDelta, public val situationForeignKey: ForeignKey) : StructureType { 
    /**
     * Excluded from kotlinx serialization, so that output carries only the semantic properties,
     * while the raw value is kept for the byte form.
     */
    @Transient
    private val _strengthDelta: SInt8 = strengthDelta.rawValue
    @Transient
    private val _situationForeignKey: UInt8 = situationForeignKey.rawValue

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_strengthDelta)
        stream.serialize(_situationForeignKey)
        return stream.bytes
    }

    public companion object {
        /**
         * Bytes per record that deserializeArrayFrom slices off for each element; it must equal
         * what serialize writes for one instance.
         */
        public const val SERIALIZED_BYTE_COUNT: Int = 2
        public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): SetRelativeStrengthAction {
            val stream = StreamSerializableStream(bytes, byteOrder = byteOrder)
            val _strengthDelta: SInt8 = SInt8.deserializeFrom(stream)
            val strengthDelta = StrengthDelta(_strengthDelta)
            val _situationForeignKey: UInt8 = UInt8.deserializeFrom(stream)
            val situationForeignKey = ForeignKey(_situationForeignKey)
            return SetRelativeStrengthAction(strengthDelta, situationForeignKey)
        }

        public fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<SetRelativeStrengthAction> {
            val result = mutableListOf<SetRelativeStrengthAction>()
            val stream = StreamSerializableStream(bytes, byteOrder = byteOrder)
            // A count of zero or less skips the loop and yields an empty array.
            if (count > 0) {
                repeat(count) {
                    // Each call takes the next two bytes from the shared stream, so a count of 3
                    // reads bytes 0–1, 2–3 and 4–5.
                    val element = deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder = byteOrder)
                    result.add(element)
                }
            }
            return result.toTypedArray()
        }
    }
}
