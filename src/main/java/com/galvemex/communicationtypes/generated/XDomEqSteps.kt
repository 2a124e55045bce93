/*
 * Holds a fixed-length record of signed 8-bit steps and converts it to and from bytes. serialize
 * writes the SInt8 mirror of steps through a StreamSerializableStream in the requested byte order.
 * deserializeFrom reads STEPS_COUNT values back, and deserializeArrayFrom cuts one buffer into
 * consecutive records of SERIALIZED_BYTE_COUNT bytes.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.controller.internal.StreamSerializable
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.get
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class XDomEqSteps(val steps: Array<Byte>) : StructureType {

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Kotlin arrays are invariant, so the Array<SInt8> field must be cast to pass as
        // Array<StreamSerializable>.
        @Suppress("UNCHECKED_CAST")
        stream.serializeArray(_steps as Array<StreamSerializable>, STEPS_COUNT)
        return stream.bytes
    }

    /**
     * Arrays compare by identity by default, so steps is compared by content here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as XDomEqSteps

        if (!steps.contentEquals(other.steps)) return false

        return true
    }

    override fun hashCode(): Int {
        return steps.contentHashCode()
    }

    companion object {
        const val STEPS_COUNT = 10
        /**
         * Each step takes one byte, so each record occupies 10 bytes.
         */
        const val SERIALIZED_BYTE_COUNT = STEPS_COUNT

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): XDomEqSteps {
            val stream = StreamSerializableStream(bytes, byteOrder)
            val steps = SInt8.deserializeArrayFrom(stream, STEPS_COUNT).get()
            return XDomEqSteps(steps)
        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<XDomEqSteps> {
            val list = ArrayList<XDomEqSteps>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            repeat(count) {
                // Each pass takes the next record's bytes from the shared stream; with count 3, a
                // 30-byte buffer yields records from bytes 0–9, 10–19 and 20–29.
                list.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }
            return list.toTypedArray()
        }
    }

    /** Signed view of [steps] used for stream serialization. */
    @Transient
    private val _steps: Array<SInt8> = steps.map { SInt8(it) }.toTypedArray()
}
