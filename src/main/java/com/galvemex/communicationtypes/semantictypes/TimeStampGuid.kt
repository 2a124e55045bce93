/*
 * Pairs a seconds count with a small identifier and keeps a 5-byte encoding of both. The init
 * block packs 4 bytes of seconds followed by 1 identifier byte into rawValue. The internal array
 * constructor runs the reverse path through the top-level getSeconds and getIdentifier helpers.
 */
package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.controller.internal.toBytes
import com.galvemex.communicationtypes.controller.internal.toNumber
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Represents a pair of a timestamp in seconds and an identifier (8 bit field).
 */
@Serializable
data class TimeStampGuid(
    val seconds: Long,
    val identifier: Short) {

    /**
     * Raw value of struct as Array<UInt8>.
     */
    @Transient
    internal var rawValue: Array<UInt8> = arrayOf()

    init {
        // Seconds take 4 bytes, followed by the 1 byte identifier.
        rawValue = convertToUInt8Array(seconds, secondsByteCount) +
            convertToUInt8Array(identifier, identifierByteCount)
    }

    /**
     * Convenience constructor for binding
     */
    internal constructor(array: Array<UInt8>) :
        this(seconds = getSeconds(array),
             identifier = getIdentifier(array))

    /**
     * Encodes value into size bytes with toBytes, then reads them back through a stream as size
     * UInt8 elements.
     */
    private fun convertToUInt8Array(value: Number, size: Int): Array<UInt8> {
        val bytes = value.toBytes(size)
        val stream = StreamSerializableStream(bytes)

        return UInt8.deserializeArrayFrom(stream = stream, count = size)
    }

    companion object {
        internal const val secondsByteCount = 4
        internal const val identifierByteCount = 1
        internal const val byteCount = secondsByteCount + identifierByteCount

        /**
         * Largest value that fits in four unsigned bytes.
         */
        internal const val maxSeconds: Long = 0xFFFFFFFF
    }
}

/**
 * Takes the first byteCount (5) elements, drops the trailing identifier byte and turns the
 * remaining 4 bytes into a Long with toNumber. An array shorter than 5 elements makes slice throw.
 */
private fun getSeconds(rawValue: Array<UInt8>): Long {
    val timestampRawValue = rawValue
        .slice(0 until TimeStampGuid.byteCount)
        .toTypedArray()
        .dropLast(TimeStampGuid.identifierByteCount)
        .map { it.get().toByte() }
        .toTypedArray()

    return timestampRawValue.toNumber()
}

/**
 * Returns the element at index 4 as a Short, and ignores any elements after the first five.
 */
private fun getIdentifier(rawValue: Array<UInt8>): Short {
    val identifierRawValue = rawValue
        .slice(0 until TimeStampGuid.byteCount)
        .toTypedArray()
        .last()

    return identifierRawValue.rawValue.toShort()
}
