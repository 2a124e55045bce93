package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * XDomEq current step object.
 */
@Serializable
public data class XDomEqObject(
    /**
     * Current step of the XDomEq.
     */
    public val currentStep: Byte
) : StructureType {

    /**
     * Kept out of the kotlinx form, so only currentStep is encoded; it is rebuilt from currentStep
     * when an instance is created.
     */
    @Transient
    private val _currentStep: SInt8 = SInt8(currentStep)

    public override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_currentStep)
        return stream.getBytes()
    }

    public companion object {
        /**
         * The count of bytes the object requires for its serialized form.
         */
        public const val SERIALIZED_BYTE_COUNT: Int = 1

        /**
         * Creates an instance of [XDomEqObject] from a byte array.
         */
        public fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): XDomEqObject {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return XDomEqObject(
                currentStep = SInt8.deserializeFrom(stream).get()
            )
        }

        /**
         * Creates a list of instances of [XDomEqObject] with the specified [count] from a byte array.
         */
        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<XDomEqObject> {
            val list = mutableListOf<XDomEqObject>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Each pass takes the next SERIALIZED_BYTE_COUNT bytes from one shared stream, so
            // element i comes from byte i. For example, bytes [5, -3] with count 2 give steps 5
            // and -3, and count 0 gives an empty array.
            repeat(count) {
                list.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }
            return list.toTypedArray()
        }
    }

}
