/*
 * Maps a three-field action record to and from a 3-byte wire form. Each constructor value is
 * wrapped once into a one-byte wire type held in a transient field. Serialize writes those
 * wrappers in the order silent, step, isAbsolute, and deserializeFrom reads them back in that same
 * order, so the two methods must change together. Only primitive fields are held, so the generated
 * data class equality is used unchanged.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class XDomEqAction(
    val silent: Boolean,
    val step: Byte,
    val isAbsolute: Boolean,
) : StructureType {
    @Transient
    private val _silent: Bool8 = Bool8(silent)
    @Transient
    private val _step: SInt8 = SInt8(step)
    @Transient
    private val _isAbsolute: Bool8 = Bool8(isAbsolute)

    companion object {
        // One byte each for silent, step and isAbsolute, and the array decoder advances by this
        // much per record.
        const val SERIALIZED_BYTE_COUNT = 3

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): XDomEqAction {
            val stream = StreamSerializableStream(bytes, byteOrder)
            val silent = Bool8.deserializeFrom(stream).get()
            val step = SInt8.deserializeFrom(stream).get()
            val isAbsolute = Bool8.deserializeFrom(stream).get()
            return XDomEqAction(
                silent,
                step,
                isAbsolute
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<XDomEqAction> {
            val results = mutableListOf<XDomEqAction>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // A count of zero or less returns an empty array; otherwise records are read back to
            // back.
            if (count > 0)
                for (i in 1..count)
                    results.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))

            return results.toTypedArray()
        }

    }

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_silent)
        stream.serialize(_step)
        stream.serialize(_isAbsolute)
        return stream.bytes
    }


}
