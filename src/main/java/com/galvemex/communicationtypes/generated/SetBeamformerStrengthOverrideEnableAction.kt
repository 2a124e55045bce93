/*
 * Packs an enable flag and a situation key into a two-byte record and reads it back. serialize
 * writes the flag as a Bool8 and then the key's raw value into a stream, and deserializeFrom reads
 * them in that same order. deserializeArrayFrom cuts consecutive two-byte records from one buffer.
 * Equality and hashing use only the two constructor values.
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

/**
 * Enables or disables the override of the beamformer strength for a situation.
 *
 * @param enable whether the override is enabled
 * @param situationForeignKey situation ForeignKey
 *
 */
@Suppress("CanBeParameter")
@Serializable
data class SetBeamformerStrengthOverrideEnableAction(
    val enable: Boolean,
    val situationForeignKey: ForeignKey
) : StructureType {

    @Transient private val _enable = Bool8(enable)
    @Transient private val _situationForeignKey = situationForeignKey.rawValue

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {

        val stream = StreamSerializableStream(byteOrder = byteOrder)

        // The flag must be written before the key because deserializeFrom reads them in that
        // order; swapping the two would misread both fields.
        stream.serialize(_enable)
        stream.serialize(_situationForeignKey)

        return stream.bytes
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as SetBeamformerStrengthOverrideEnableAction

        if (enable != other.enable) return false
        if (situationForeignKey != other.situationForeignKey) return false

        return true
    }

    override fun hashCode(): Int {
        var result = enable.hashCode()
        result = 31 * result + situationForeignKey.hashCode()
        return result
    }

    companion object {
        const val SERIALIZED_BYTE_COUNT = 2

        /**
         * Little-endian is the default, so the caller must pass the byte order that serialize
         * used.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): SetBeamformerStrengthOverrideEnableAction {

            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)

            val enable = Bool8.deserializeFrom(stream).get()
            // The key is read back as a UInt8 and wrapped again in a ForeignKey.
            val situationForeignKey = ForeignKey(UInt8.deserializeFrom(stream))

            return SetBeamformerStrengthOverrideEnableAction(
                enable = enable,
                situationForeignKey = situationForeignKey
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<SetBeamformerStrengthOverrideEnableAction> {

            val resultList = mutableListOf<SetBeamformerStrengthOverrideEnableAction>()
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)

            // A count of zero or less returns an empty array. For count 3, six bytes are used, and
            // record i is bytes 2i and 2i+1.
            if (count > 0) {
                repeat(count) {
                    // This local bytes hides the parameter, and each two-byte slice is decoded by
                    // deserializeFrom with its own new stream.
                    val bytes = stream.getBytes(SERIALIZED_BYTE_COUNT)

                    val item = deserializeFrom(bytes = bytes, byteOrder = byteOrder)

                    resultList.add(item)
                }
            }

            return resultList.toTypedArray()
        }
    }

}
