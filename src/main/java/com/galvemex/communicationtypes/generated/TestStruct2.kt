/*
 * Holds one scalar and ten fixed-length arrays, and converts them to and from a flat byte array
 * with a fixed field order. At construction, each property is wrapped in its wire type, and
 * serialize() writes those wrappers into a StreamSerializableStream, each array with its companion
 * count. deserializeFrom reads the same fields in the same order and with the same counts, then
 * builds a new instance, so the two methods must change together. deserializeArrayFrom decodes
 * several instances from one buffer in SERIALIZED_BYTE_COUNT-sized chunks.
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
import com.galvemex.communicationtypes.controller.internal.get

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class TestStruct2(
    val uInt8Scalar: Short,
    val enumArray: Array<DataloggingItem>,
    val uInt8Array: Array<Short>,
    val sInt8Array: Array<Byte>,
    val uInt16Array: Array<Int>,
    val sInt16Array: Array<Short>,
    val uInt24Array: Array<Int>,
    val sInt24Array: Array<Int>,
    val uInt32Array: Array<Long>,
    val sInt32Array: Array<Int>,
    val bool8Array: Array<Boolean>,
) : StructureType {
    // Wire representations of the properties, written by serialize().
    @Transient
    private val _uInt8Scalar: UInt8 = UInt8(uInt8Scalar)
    /**
     * The wrappers are built once, from copies made by map, so changing an element of a public
     * array after construction does not change what serialize() writes.
     */
    @Transient
    private val _enumArray: Array<Enum8> = enumArray.map { Enum8(it.value) }.toTypedArray()
    @Transient
    private val _uInt8Array: Array<UInt8> = uInt8Array.map { UInt8(it) }.toTypedArray()
    @Transient
    private val _sInt8Array: Array<SInt8> = sInt8Array.map { SInt8(it) }.toTypedArray()
    @Transient
    private val _uInt16Array: Array<UInt16> = uInt16Array.map { UInt16(it) }.toTypedArray()
    @Transient
    private val _sInt16Array: Array<SInt16> = sInt16Array.map { SInt16(it) }.toTypedArray()
    @Transient
    private val _uInt24Array: Array<UInt24> = uInt24Array.map { UInt24(it) }.toTypedArray()
    @Transient
    private val _sInt24Array: Array<SInt24> = sInt24Array.map { SInt24(it) }.toTypedArray()
    @Transient
    private val _uInt32Array: Array<UInt32> = uInt32Array.map { UInt32(it) }.toTypedArray()
    @Transient
    private val _sInt32Array: Array<SInt32> = sInt32Array.map { SInt32(it) }.toTypedArray()
    @Transient
    private val _bool8Array: Array<Bool8> = bool8Array.map { Bool8(it) }.toTypedArray()

    /**
     * Writes the fields in declaration order, the scalar first and then each array with its fixed
     * count, all through one stream so they sit back to back in the byte order given.
     */
    public override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_uInt8Scalar)
        stream.serializeArray(_enumArray, ENUM_ARRAY_COUNT)
        stream.serializeArray(_uInt8Array, U_INT8_ARRAY_COUNT)
        stream.serializeArray(_sInt8Array, S_INT8_ARRAY_COUNT)
        stream.serializeArray(_uInt16Array, U_INT16_ARRAY_COUNT)
        stream.serializeArray(_sInt16Array, S_INT16_ARRAY_COUNT)
        stream.serializeArray(_uInt24Array, U_INT24_ARRAY_COUNT)
        stream.serializeArray(_sInt24Array, S_INT24_ARRAY_COUNT)
        stream.serializeArray(_uInt32Array, U_INT32_ARRAY_COUNT)
        stream.serializeArray(_sInt32Array, S_INT32_ARRAY_COUNT)
        stream.serializeArray(_bool8Array, BOOL8_ARRAY_COUNT)

        // The result is read back by deserializeFrom, which expects exactly this field order and
        // these counts.
        return stream.bytes
    }

    /**
     * Written by hand because a data class compares array properties by reference, so two
     * instances with equal array contents would otherwise be unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact runtime class is compared, so an instance of any other class is never equal to
        // this one.
        if (other == null || this::class != other::class) return false

        other as TestStruct2

        if (uInt8Scalar != other.uInt8Scalar) return false
        // contentEquals compares the arrays element by element with each element's equals, and
        // arrays of different lengths are unequal.
        if (!enumArray.contentEquals(other.enumArray)) return false
        if (!uInt8Array.contentEquals(other.uInt8Array)) return false
        if (!sInt8Array.contentEquals(other.sInt8Array)) return false
        if (!uInt16Array.contentEquals(other.uInt16Array)) return false
        if (!sInt16Array.contentEquals(other.sInt16Array)) return false
        if (!uInt24Array.contentEquals(other.uInt24Array)) return false
        if (!sInt24Array.contentEquals(other.sInt24Array)) return false
        if (!uInt32Array.contentEquals(other.uInt32Array)) return false
        if (!sInt32Array.contentEquals(other.sInt32Array)) return false
        if (!bool8Array.contentEquals(other.bool8Array)) return false

        return true
    }

    /**
     * Uses the same fields as equals, each array by content, so equal instances always get the
     * same hash; each step multiplies the running result by 31 before adding the next field.
     */
    override fun hashCode(): Int {
        var result = uInt8Scalar.hashCode()
        result = 31 * result + enumArray.contentHashCode()
        result = 31 * result + uInt8Array.contentHashCode()
        result = 31 * result + sInt8Array.contentHashCode()
        result = 31 * result + uInt16Array.contentHashCode()
        result = 31 * result + sInt16Array.contentHashCode()
        result = 31 * result + uInt24Array.contentHashCode()
        result = 31 * result + sInt24Array.contentHashCode()
        result = 31 * result + uInt32Array.contentHashCode()
        result = 31 * result + sInt32Array.contentHashCode()
        result = 31 * result + bool8Array.contentHashCode()
        return result
    }

    public companion object {
        /**
         * This total matches 1 + 2 + 5 + 3 + 4 + 6 + 12 + 6 + 4 + 12 + 5 if each wire type takes
         * the bit width in its name divided by eight, multiplied by the array counts below.
         */
        public const val SERIALIZED_BYTE_COUNT: Int = 60

        /**
         * These counts are passed both to serialize() and to deserializeFrom, so one change here
         * changes both layouts together.
         */
        public const val ENUM_ARRAY_COUNT: Int = 2

        public const val U_INT8_ARRAY_COUNT: Int = 5

        public const val S_INT8_ARRAY_COUNT: Int = 3

        public const val U_INT16_ARRAY_COUNT: Int = 2

        public const val S_INT16_ARRAY_COUNT: Int = 3

        public const val U_INT24_ARRAY_COUNT: Int = 4

        public const val S_INT24_ARRAY_COUNT: Int = 2

        public const val U_INT32_ARRAY_COUNT: Int = 1

        public const val S_INT32_ARRAY_COUNT: Int = 3

        public const val BOOL8_ARRAY_COUNT: Int = 5

        /**
         * Byte order defaults to little-endian, so data written with another order must be read
         * with that order passed explicitly.
         */
        public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): TestStruct2 {
            val stream = StreamSerializableStream(bytes, byteOrder)

            val uInt8Scalar = UInt8.deserializeFrom(stream).get()
            // The enum array is read as raw Enum8 values and only then mapped to DataloggingItem
            // entries.
            val enumArray = DataloggingItem.createFromValues(Enum8.deserializeArrayFrom(stream, ENUM_ARRAY_COUNT).get())
            val uInt8Array = UInt8.deserializeArrayFrom(stream, U_INT8_ARRAY_COUNT).get()
            val sInt8Array = SInt8.deserializeArrayFrom(stream, S_INT8_ARRAY_COUNT).get()
            val uInt16Array = UInt16.deserializeArrayFrom(stream, U_INT16_ARRAY_COUNT).get()
            val sInt16Array = SInt16.deserializeArrayFrom(stream, S_INT16_ARRAY_COUNT).get()
            val uInt24Array = UInt24.deserializeArrayFrom(stream, U_INT24_ARRAY_COUNT).get()
            val sInt24Array = SInt24.deserializeArrayFrom(stream, S_INT24_ARRAY_COUNT).get()
            val uInt32Array = UInt32.deserializeArrayFrom(stream, U_INT32_ARRAY_COUNT).get()
            val sInt32Array = SInt32.deserializeArrayFrom(stream, S_INT32_ARRAY_COUNT).get()
            val bool8Array = Bool8.deserializeArrayFrom(stream, BOOL8_ARRAY_COUNT).get()
            // The decoded values are passed in the constructor's order, so the new instance builds
            // its wire wrappers again just as one made directly would.
            return TestStruct2(
                uInt8Scalar,
                enumArray,
                uInt8Array,
                sInt8Array,
                uInt16Array,
                sInt16Array,
                uInt24Array,
                sInt24Array,
                uInt32Array,
                sInt32Array,
                bool8Array,
            )
        }

        /**
         * Decodes count instances laid end to end, for example count 3 covers bytes 0 to 179 when
         * each one takes 60.
         */
        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<TestStruct2> {
            val list = mutableListOf<TestStruct2>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // When count is zero or negative, nothing is read and an empty array is returned.
            if (count > 0) {
                repeat(count) {
                    // Each pass takes the next SERIALIZED_BYTE_COUNT bytes from the one shared
                    // stream and decodes them as a separate instance with the same byte order.
                    list.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
                }
            }
            return list.toTypedArray()
        }
    }
}
