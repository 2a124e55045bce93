/*
 * Wraps a Boolean as a one-byte fixed-width value limited to 0 to 1, passing its number form to
 * FixedWidthType and rebuilding it from stream bytes read in the stream's byte order.
 */
package com.galvemex.communicationtypes.controller.internal

import kotlinx.serialization.Serializable

@Serializable
class Bool8(private val value: Boolean) : FixedWidthType(value.toNumber(), SIZE_BYTES, MIN_VALUE, MAX_VALUE) {
  companion object {
    const val SIZE_BYTES = 1

    const val MIN_VALUE = 0
    const val MAX_VALUE = 1

    fun deserializeFrom(stream: StreamSerializableStream): Bool8 {
      val bytes = stream.getBytes(SIZE_BYTES)
      val number = bytes.toNumber(stream.byteOrder)
      return Bool8(number.toBoolean())
    }
    /**
     * Reads count consecutive single-byte values in order; a count of zero gives an empty array.
     */
    fun deserializeArrayFrom(stream: StreamSerializableStream, count: Int): Array<Bool8> =
        (0 until count).map { deserializeFrom(stream) }.toTypedArray()
  }

  fun get(): Boolean = rawValue.toBoolean()
}
