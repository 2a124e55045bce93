/*
 * Converts a set of four ten-entry UInt24 arrays (soft and loud gain and input) to and from bytes.
 * serialize writes softGain, softInput, loudGain and loudInput in that order, and deserializeFrom
 * reads them back in the same order, so the two must change together. deserializeArrayFrom splits
 * a buffer into fixed 120-byte records.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt24
import com.galvemex.communicationtypes.semantictypes.InterleavedQ8_3Array20
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class InputGainDelta20V2 constructor(
  val softGain: InterleavedQ8_3Array20,
  val softInput: InterleavedQ8_3Array20,
  val loudGain: InterleavedQ8_3Array20,
  val loudInput: InterleavedQ8_3Array20
) : StructureType {
  /**
   * The raw arrays are cached at construction and marked transient, so kotlinx serialization keeps
   * only the wrapper properties while serialize reads these caches.
   */
  @Transient
  private val _softGain: Array<UInt24> = softGain.rawValue

  @Transient
  private val _softInput: Array<UInt24> = softInput.rawValue

  @Transient
  private val _loudGain: Array<UInt24> = loudGain.rawValue

  @Transient
  private val _loudInput: Array<UInt24> = loudInput.rawValue

  public companion object {
    public const val SOFT_GAIN_COUNT: Int = 10

    public const val SOFT_INPUT_COUNT: Int = 10

    public const val LOUD_GAIN_COUNT: Int = 10

    public const val LOUD_INPUT_COUNT: Int = 10

    /**
     * This is 4 arrays × 10 values × 3 bytes per UInt24, and deserializeArrayFrom steps through
     * the buffer by this many bytes per record.
     */
    public const val SERIALIZED_BYTE_COUNT: Int = 120

    public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN):
        InputGainDelta20V2 {
      val stream = StreamSerializableStream(bytes, byteOrder)
      // Each read advances the shared stream, so the order of these four reads must mirror
      // serialize.
      val p0 = InterleavedQ8_3Array20(rawValue = UInt24.deserializeArrayFrom(stream, 10))
      val p1 = InterleavedQ8_3Array20(rawValue = UInt24.deserializeArrayFrom(stream, 10))
      val p2 = InterleavedQ8_3Array20(rawValue = UInt24.deserializeArrayFrom(stream, 10))
      val p3 = InterleavedQ8_3Array20(rawValue = UInt24.deserializeArrayFrom(stream, 10))
      return InputGainDelta20V2(p0, p1, p2, p3)
    }

    public fun deserializeArrayFrom(
      bytes: Array<Byte>,
      count: Int,
      byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
    ): Array<InputGainDelta20V2> {
      val result = mutableListOf<InputGainDelta20V2>()
      val stream = StreamSerializableStream(bytes, byteOrder)
      // A zero or negative count returns an empty array without reading anything.
      if (count > 0) {
        for (_i in 0 until count) {
          // Each call takes the next 120 bytes from the stream, so count 2 uses bytes 0–119 and
          // then 120–239.
          val item = deserializeFrom(stream.getBytes(120), byteOrder)
          result.add(item)
        }
      }
      return result.toTypedArray()
    }
  }

  override fun serialize(byteOrder: ByteOrder): Array<Byte> = with(StreamSerializableStream(byteOrder =
      byteOrder)) {
    serializeArray(_softGain, 10)
    serializeArray(_softInput, 10)
    serializeArray(_loudGain, 10)
    serializeArray(_loudInput, 10)
    // These are the bytes written so far, 120 in total when each array holds 10 values.
    bytes
  }
}
