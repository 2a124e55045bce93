/*
 * Holds a string as a fixed-width, zero-padded UTF-8 byte buffer. The init block truncates the
 * input so that at least one trailing zero fits, pads it with zeros up to encodedByteCount, and
 * stores the result in rawValue. It then decodes rawValue back into utf8DecodedValue. The raw-byte
 * constructor goes the other way through getString, and create builds a new value with the same
 * width.
 */
package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.UInt8
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class Utf8String(private val inputValue: String, val encodedByteCount: Int) {

    @Transient
    internal var rawValue: Array<UInt8> = arrayOf()

    var utf8DecodedValue: String
        private set

    init {
        val inputBuffer = inputValue.encodeToByteArray()
        if (inputBuffer.isEmpty() || encodedByteCount < 0) {
            throw IllegalArgumentException("Failed to init the type with String ($inputValue), reason: Empty Stringor the ByteCount is 0")
        }
        // Keep at least one trailing zero byte, then pad up to encodedByteCount
        val maxInputBufferSizeAllowed = if (encodedByteCount - 1 < inputBuffer.size) encodedByteCount - 1 else inputBuffer.size
        // Example: "abc" with encodedByteCount 6 keeps 3 bytes and pads 3 zeros, while "abcdef"
        // with 4 keeps 3 bytes and pads 1.
        var bytesToPad = encodedByteCount - maxInputBufferSizeAllowed
        if (bytesToPad < 0) {
            bytesToPad = 0
        }
        val number: Int = encodedByteCount - bytesToPad
        val relevantRawBytes = inputBuffer.slice(0 until number).toMutableList()
        for (i in 0 until bytesToPad) {
            relevantRawBytes.add(0)
        }
        rawValue = relevantRawBytes.map { UInt8(it.toInt() and 0xff) }.toTypedArray()
        // Trailing zeros are trimmed, so the decoded value drops the padding but differs from
        // inputValue when the input was truncated.
        utf8DecodedValue = rawValue.map { it.get().toByte() }.toByteArray().decodeToString().trimEnd('\u0000')
    }

    constructor(rawValue: Array<UInt8>) : this(rawValue.getString().ifEmpty { "\u0000" }, rawValue.size)

    fun create(newValue: String): Utf8String {
        return Utf8String(newValue, encodedByteCount)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as Utf8String

        // inputValue is compared too, so values with the same truncated text but different inputs
        // are unequal.
        if (inputValue != other.inputValue) return false
        if (utf8DecodedValue != other.utf8DecodedValue) return false

        return encodedByteCount == other.encodedByteCount
    }

    override fun hashCode(): Int {
        var result = inputValue.hashCode()
        result = 31 * result + utf8DecodedValue.hashCode()
        result = 31 * result + encodedByteCount
        return result
    }
}

/**
 * Decodes the bytes as UTF-8 up to the first zero byte (the padding).
 */
internal fun Array<UInt8>.getString(): String =
    map { it.get().toByte() }.takeWhile { it != 0.toByte() }.toByteArray().decodeToString()
