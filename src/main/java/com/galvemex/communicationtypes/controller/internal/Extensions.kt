package com.galvemex.communicationtypes.controller.internal

import com.galvemex.communicationtypes.controller.ByteOrder

// Extension function Converts ByteArray to Number type depending on its size
// and according to Endian ByteOrder
internal fun Array<Byte>.toNumber(
    order: ByteOrder = ByteOrder.LITTLE_ENDIAN,
    isSigned: Boolean = false
): Long {
    // Max bytes array size for signed should <= Long,
    // and for unsigned <= Int
    var number = 0L
    // Unsigned input is capped at 4 bytes so values up to 0xFFFFFFFF fit a Long without turning
    // negative; signed input may use all 8.
    val size = if (isSigned) Long.SIZE_BYTES else Int.SIZE_BYTES

    if (this.size > size) {
        throw IllegalArgumentException("Unable to convert to Number, reason: Array of Bytes exceeds max allowed size of $size bytes")
    }

    // The loop starts at the most significant byte, which for little endian is the last index.
    val range = when (order) {
        ByteOrder.LITTLE_ENDIAN -> this.indices.reversed()
        ByteOrder.BIG_ENDIAN -> this.indices
    }

    for (i in range) {
        if (i == range.first) {
            // Sign-extend when the most significant byte has its top bit set
            if (isSigned && 0b1000_0000.toByte() == Integer.highestOneBit(this[i].toUByte().toInt()).toByte()) {
                // Seeding with -0x100 before adding the unsigned byte yields the negative value:
                // 0xFF gives -256 + 255 = -1, and later shifts keep the sign.
                number = -0x100
            }
        }

        // Big endian [0x01, 0x02] gives 0x0102 = 258; little endian gives 0x0201 = 513.
        number += this[i].toUByte().toLong()
        if (i != range.last) {
            number = number shl Byte.SIZE_BITS
        }
    }

    return number
}

// Extension function converts Number type to Array of Bytes
// of specific size according to Endian ByteOrder
internal fun Number.toBytes(
    size: Int,
    order: ByteOrder = ByteOrder.LITTLE_ENDIAN
): Array<Byte> {
    val range = when (order) {
        // Little endian puts the least significant byte at index 0: 258 with size 2 gives [0x02,
        // 0x01].
        ByteOrder.LITTLE_ENDIAN -> 0 until size
        ByteOrder.BIG_ENDIAN -> (size - 1) downTo 0
    }

    if (size > Long.SIZE_BYTES) {
        throw IllegalArgumentException("Unable to convert to Bytes, reason: size exceed max allowed size of ${Long.SIZE_BYTES}")
    }

    val arr = ByteArray(size)
    var number = this

    for (i in range) {
        arr[i] = number.toByte()
        // The shift keeps the sign, so a negative value fills the higher bytes with 0xFF.
        number = number shr Byte.SIZE_BITS
    }

    return arr.toTypedArray()
}

// Extension function converts Boolean to Number
// 0 = Boolean.false, 1 = Boolean.true
internal fun Boolean.toNumber(): Number = when (this) {
    false -> 0x00
    true -> 0x01
}

// Extension function converts Number to Boolean
// 0 = Boolean.false, 1 = Boolean.true
internal fun Number.toBoolean() = when (this.toInt()) {
    0x00 -> false
    // Only 0 and 1 map to a Boolean; any other value throws.
    0x01 -> true
    else -> throw IllegalArgumentException("Unable to create Boolean from value $this")
}

// Extension function helper to apply shift operations on Number
// This one can be used for signed and unsigned
internal infix fun Number.shr(bitCount: Int): Number {
    // Only Byte, Short, Int and Long are handled; other Number types throw.
    return when (this) {
        is Byte -> (this.toInt() shr bitCount).toByte()
        is Short -> (this.toInt() shr bitCount).toShort()
        is Int -> (this shr bitCount)
        is Long -> (this shr bitCount)
        else -> throw IllegalArgumentException("Unable to shr, reason: Unsupported type ${this::class.simpleName}")
    }
}
