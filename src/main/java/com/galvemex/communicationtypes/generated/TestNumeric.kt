/*
 * Represents one signed 16-bit value as a StructureType. The Short is wrapped in an SInt16 at
 * construction and written through a StreamSerializableStream in the requested byte order. The
 * companion reads one value, or a run of values, back from bytes. Reading defaults to
 * little-endian, and each element takes SERIALIZED_BYTE_COUNT bytes.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.SInt16
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class TestNumeric(
  public val value: Short,
) : StructureType {
  @Transient
  private val _value: SInt16 = SInt16(value)

  public override fun serialize(byteOrder: ByteOrder): Array<Byte> {
    // A fresh stream is made on each call, so repeated serialize calls share no buffer state.
    val stream = StreamSerializableStream(byteOrder = byteOrder)
    stream.serialize(_value)
    return stream.bytes
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true

    if (other == null || this::class != other::class) return false

    other as TestNumeric

    return value == other.value
  }

  public override fun hashCode(): Int = value.hashCode()

  public override fun toString(): String = "TestNumeric(value=${value})"

  public companion object {
    /**
     * Byte width of one serialized value, matching the 16 bits of SInt16.
     */
    public const val SERIALIZED_BYTE_COUNT: Int = 2

    public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): TestNumeric =
        TestNumeric(
          SInt16.deserializeFrom(StreamSerializableStream(bytes, byteOrder)).get()
        )

    /**
     * Reads count elements in turn from one shared stream, taking SERIALIZED_BYTE_COUNT bytes per
     * element. For example, count 3 consumes 6 bytes.
     */
    public fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<TestNumeric> {
      val result = mutableListOf<TestNumeric>()
      val stream = StreamSerializableStream(bytes, byteOrder)
      // The guard is needed because do-while runs its body at least once. With it, a zero or
      // negative count returns an empty array.
      if (count > 0) {
        var i = 0
        do {
          i++
          result.add(TestNumeric.deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
        } while (i < count)
      }
      return result.toTypedArray()
    }
  }
}
