/*
 * Pairs a scenario-context foreign key with a dynamic service state and converts the pair to and
 * from bytes. The constructor turns both properties into transient wire values. serialize writes
 * them into a stream, key first and state second, and deserializeFrom reads them back in that same
 * order, so the two must change together. deserializeArrayFrom cuts one buffer into two-byte
 * slices and decodes each slice separately.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.ForeignKey
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DynamicServiceStateDescriptor (
    val scenarioContextForeignKey: ForeignKey,
    val serviceState: DynamicServiceState
) : StructureType {
    /**
     * Computed once at construction and marked transient, so kotlinx serialization skips it; only
     * the byte serializer reads it.
     */
    @Transient
    private val _scenarioContextForeignKey: UInt8 = scenarioContextForeignKey.rawValue
    @Transient
    private val _serviceState: Enum8 = Enum8(serviceState.value)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val serializableStream = StreamSerializableStream(byteOrder = byteOrder)
        serializableStream.serialize(_scenarioContextForeignKey)
        serializableStream.serialize(_serviceState)
        return serializableStream.getBytes()
    }

    companion object {
        const val SERIALIZED_BYTE_COUNT = 2

        /**
         * Byte order defaults to little-endian, but serialize has no default, so callers must pass
         * the order that was used to write the bytes.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): DynamicServiceStateDescriptor {
            val deserializableStream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            val _scenarioContextForeignKey = ForeignKey(UInt8.deserializeFrom(deserializableStream))
            val _serviceState = DynamicServiceState.createFromValue(Enum8.deserializeFrom(deserializableStream).get())
            return DynamicServiceStateDescriptor(
                scenarioContextForeignKey = _scenarioContextForeignKey,
                serviceState = _serviceState
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, numberOfElements: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<DynamicServiceStateDescriptor> {
            val arrayContent: MutableList<DynamicServiceStateDescriptor> = mutableListOf()
            val deserializableStream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            for (index in 0 until numberOfElements) {
                // Each element takes two bytes from the shared stream, so element i starts at
                // offset 2*i; for example, element 3 starts at byte 6. A count of zero gives an
                // empty array.
                arrayContent.add(deserializeFrom(bytes = deserializableStream.getBytes(2), byteOrder = byteOrder))
            }
            return arrayContent.toTypedArray()
        }
    }
}
