/*
 * Packs unsigned and signed 8-, 16-, 24- and 32-bit integers, a one-byte boolean and a one-byte
 * enum into a single 22-byte record, and reads them back. Each constructor value is wrapped once
 * in its wire type when the object is built. serialize writes the wrappers in declaration order,
 * and deserializeFrom unwraps them in that same order, with the enum rebuilt through
 * createFromValue. deserializeArrayFrom slices a buffer into 22-byte records, so a new field needs
 * matching edits in serialize, deserializeFrom and SERIALIZED_BYTE_COUNT.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.SInt16
import com.galvemex.communicationtypes.controller.internal.SInt24
import com.galvemex.communicationtypes.controller.internal.SInt32
import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import com.galvemex.communicationtypes.controller.internal.UInt24
import com.galvemex.communicationtypes.controller.internal.UInt32
import com.galvemex.communicationtypes.controller.internal.UInt8

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Each unsigned field uses the next wider Kotlin type (UInt8 as Short, UInt16 as Int, UInt32 as
 * Long) so its full range fits. The signed fields use the type of their own width, and both 24-bit
 * fields use Int.
 */
@Serializable
data class TestStruct1(
    val uInt8Scalar: Short,
    val sInt8Scalar: Byte,
    val uInt16Scalar: Int,
    val sInt16Scalar: Short,
    val uInt24Scalar: Int,
    val sInt24Scalar: Int,
    val uInt32Scalar: Long,
    val sInt32Scalar: Int,
    val bool8Scalar: Boolean,
    val enumScalar: DataloggingItem,
) : StructureType {
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order is the wire layout; deserializeFrom reads the fields in the same order.
        stream.serialize(_uInt8Scalar)
        stream.serialize(_sInt8Scalar)
        stream.serialize(_uInt16Scalar)
        stream.serialize(_sInt16Scalar)
        stream.serialize(_uInt24Scalar)
        stream.serialize(_sInt24Scalar)
        stream.serialize(_uInt32Scalar)
        stream.serialize(_sInt32Scalar)
        stream.serialize(_bool8Scalar)
        stream.serialize(_enumScalar)
        return stream.bytes
    }

    // Binary wire-format wrappers; excluded from kotlinx serialization
    @Transient
    private val _uInt8Scalar = UInt8(uInt8Scalar)
    @Transient
    private val _sInt8Scalar = SInt8(sInt8Scalar)
    @Transient
    private val _uInt16Scalar = UInt16(uInt16Scalar)
    @Transient
    private val _sInt16Scalar = SInt16(sInt16Scalar)
    @Transient
    private val _uInt24Scalar = UInt24(uInt24Scalar)
    @Transient
    private val _sInt24Scalar = SInt24(sInt24Scalar)
    /**
     * Long holds the full unsigned 32-bit range of 0..4294967295, which Int cannot.
     */
    @Transient
    private val _uInt32Scalar = UInt32(uInt32Scalar)
    @Transient
    private val _sInt32Scalar = SInt32(sInt32Scalar)
    @Transient
    private val _bool8Scalar = Bool8(bool8Scalar)
    @Transient
    private val _enumScalar = Enum8(enumScalar.value)

    companion object {
        // 22 = 1+1+2+2+3+3+4+4+1+1, one term per field in declaration order.
        const val SERIALIZED_BYTE_COUNT: Int = 22

        // Offsets are: uInt8 0, sInt8 1, uInt16 2–3, sInt16 4–5, uInt24 6–8, sInt24 9–11, uInt32
        // 12–15, sInt32 16–19, bool8 20, enum 21. There is no padding between fields, so a 16-bit
        // value can start at an even or an odd offset.
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): TestStruct1 {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return TestStruct1(
                uInt8Scalar = UInt8.deserializeFrom(stream).get(),
                sInt8Scalar = SInt8.deserializeFrom(stream).get(),
                uInt16Scalar = UInt16.deserializeFrom(stream).get(),
                sInt16Scalar = SInt16.deserializeFrom(stream).get(),
                uInt24Scalar = UInt24.deserializeFrom(stream).get(),
                sInt24Scalar = SInt24.deserializeFrom(stream).get(),
                uInt32Scalar = UInt32.deserializeFrom(stream).get(),
                sInt32Scalar = SInt32.deserializeFrom(stream).get(),
                bool8Scalar = Bool8.deserializeFrom(stream).get(),
                enumScalar = DataloggingItem.createFromValue(Enum8.deserializeFrom(stream).get()),
            )
        }

        // The buffer must hold count × 22 bytes; for example, a count of 2 needs 44. A count of 0
        // returns an empty array.
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<TestStruct1> {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Records sit back to back, each decoded from its own next SERIALIZED_BYTE_COUNT bytes.
            return Array(count) { deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder) }
        }
    }
}
