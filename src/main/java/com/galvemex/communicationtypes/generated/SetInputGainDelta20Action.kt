/*
 * Converts an action holding sixty 16-bit gain values and a one-byte situation key to and from a
 * fixed 121-byte binary layout. serialize writes the fields in declaration order, and
 * deserializeFrom reads them back in the same order, so the two must change together.
 * deserializeArrayFrom cuts consecutive records from one buffer.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.ForeignKey
import com.galvemex.communicationtypes.semantictypes.InputGainDeltaArray20
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class SetInputGainDelta20Action(
    public val inputGainDelta20: InputGainDeltaArray20,
    public val situationForeignKey: ForeignKey
) : StructureType {

    /**
     * Raw values are cached at construction and marked Transient so kotlinx.serialization leaves
     * them out.
     */
    @Transient
    private val _inputGainDelta20: Array<UInt16> = this.inputGainDelta20.rawValue
    @Transient
    private val _situationForeignKey: UInt8 = this.situationForeignKey.rawValue

    public override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val serializableStream = StreamSerializableStream(byteOrder = byteOrder)
        // The count 60 is fixed here rather than taken from the array, matching
        // INPUT_GAIN_DELTA20_COUNT.
        serializableStream.serializeArray(this._inputGainDelta20, 60)
        serializableStream.serialize(this._situationForeignKey)
        return serializableStream.getBytes()
    }

    public companion object {

        public const val INPUT_GAIN_DELTA20_COUNT: Int = 60

        /**
         * 60 UInt16 values at 2 bytes each give 120 bytes, plus 1 for the UInt8 key, making 121.
         */
        public const val SERIALIZED_BYTE_COUNT: Int = 121

        public fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): SetInputGainDelta20Action {
            val bytesStreamable = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            val inputGainDelta20: InputGainDeltaArray20 = InputGainDeltaArray20(UInt16.deserializeArrayFrom(bytesStreamable, 60))
            val situationForeignKey: ForeignKey = ForeignKey(UInt8.deserializeFrom(bytesStreamable))
            return SetInputGainDelta20Action(inputGainDelta20, situationForeignKey)
        }

        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<SetInputGainDelta20Action> {
            val result: MutableList<SetInputGainDelta20Action> = mutableListOf()
            val streamable: StreamSerializableStream = StreamSerializableStream(bytes, byteOrder)
            for (idx in 0 until count) {
                // Each pass takes the next 121 bytes, so record idx starts at byte idx*121; count
                // 3 reads bytes 0 to 362.
                result.add(SetInputGainDelta20Action.deserializeFrom(streamable.getBytes(121), byteOrder))
            }
            return result.toTypedArray()
        }
    }
}
