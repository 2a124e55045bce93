/*
 * Holds a Bluetooth device address as separate lap, uap and nap numbers, with a six-byte raw form
 * kept alongside them. Instances are built either from the three numbers or from a six-element
 * UInt8 array. The private extensions below slice that array back into the numbers. In both cases
 * init rebuilds rawValue from the fields.
 */
package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.controller.internal.toBytes
import com.galvemex.communicationtypes.controller.internal.toNumber
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class BtAddress(
    public val lap: Long, // range: 0 - 0xffffff
    public val uap: Short,
    public val nap: Int,
) {

    /**
     * Needs exactly six bytes: indices 0..2 become lap, 3 becomes uap and 4..5 become nap.
     */
    public constructor(array: Array<UInt8>) : this(
        lap = array.getLap(),
        uap = array.getUap(),
        nap = array.getNap()
    )

    /**
     * Transient, so serialization carries only the three fields; init always replaces this empty
     * array.
     */
    @Transient
    internal var rawValue: Array<UInt8> = arrayOf()

    init {
        // Only the upper bound is checked against maxLapValue, so 0xffffff is accepted and
        // 0x1000000 throws.
        if (lap > maxLapValue) {
            throw IllegalArgumentException("Failed to init the type with value ($lap), reason: rawValue overflew/underflew allowable limit of ($maxLapValue)")
        }

        val lapArray = convertToUInt8Array(lap, 3)
        val napArray = convertToUInt8Array(nap, 2)
        val uapArray = convertToUInt8Array(uap, 1)

        // The 3 + 1 + 2 bytes are laid out in the same order the array constructor reads them
        // back.
        rawValue = lapArray + uapArray + napArray
    }

    /**
     * rawValue is ignored, so equality depends only on lap, uap and nap.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as BtAddress

        if (lap != other.lap) return false
        if (uap != other.uap) return false
        return nap == other.nap
    }

    override fun hashCode(): Int {
        var result = lap.hashCode()
        result = 31 * result + uap
        result = 31 * result + nap
        return result
    }

    /**
     * Encodes value into size bytes, then reads them back as size UInt8 elements through a stream.
     */
    private fun convertToUInt8Array(value: Number, size: Int): Array<UInt8> {
        val byteArray = value.toBytes(size)
        val streamable = StreamSerializableStream(byteArray)
        return UInt8.deserializeArrayFrom(streamable, size)
    }

    companion object {
        public var maxLapValue: Int = 0xffffff
    }
}

private fun Array<UInt8>.getLap() = getSlicedNumber(0, 3)
private fun Array<UInt8>.getUap() = getSlicedNumber(3, 4).toShort()
private fun Array<UInt8>.getNap() = getSlicedNumber(4, 6).toInt()

/**
 * from is inclusive and to is exclusive; the size check runs on every call, so the array
 * constructor checks the size three times.
 */
private fun Array<UInt8>.getSlicedNumber(from: Int, to: Int): Long {
    if (this.size != 6) {
        throw IllegalArgumentException("Failed to init the type with array of size $size, reason: Array size is invalid. The size should be 6")
    }
    return this.sliceArray(from until to).map { it.get().toByte() }.toTypedArray().toNumber()
}
