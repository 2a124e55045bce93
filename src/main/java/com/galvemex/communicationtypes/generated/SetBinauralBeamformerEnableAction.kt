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
 * @generated
 *
 * Generated Kotlin code.
 */
@Serializable
data class SetBinauralBeamformerEnableAction(val enable: Boolean, val situationForeignKey: ForeignKey): StructureType {
    @Transient
    private val _enable = Bool8(enable)
    @Transient
    private val _situationForeignKey = situationForeignKey.rawValue
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_enable)
        stream.serialize(_situationForeignKey)
        return stream.bytes
    }

    companion object {
        const val SERIALIZED_BYTE_COUNT = 2
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): SetBinauralBeamformerEnableAction {
            val stream = StreamSerializableStream(bytes, byteOrder)
            val enable = Bool8.deserializeFrom(stream)
            val situationForeignKey = ForeignKey(UInt8.deserializeFrom(stream))
            return SetBinauralBeamformerEnableAction(
                    enable = enable.get(),
                    situationForeignKey = situationForeignKey)
        }
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<SetBinauralBeamformerEnableAction> {
            val deserializationList = mutableListOf<SetBinauralBeamformerEnableAction>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            for (i in 1..count) {
                deserializationList.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }
            return deserializationList.toTypedArray()
        }
    }
}
