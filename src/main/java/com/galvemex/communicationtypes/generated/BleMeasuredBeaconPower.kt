/*
 * Wraps one signed byte of beacon power as a structure that writes and reads exactly one byte
 * through a stream serializer. The public Byte is mirrored into a transient SInt8 used for
 * serialization, while equality and hashing use the Byte alone. Array decoding slices one byte per
 * element and decodes each slice on its own.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class BleMeasuredBeaconPower(
public val power: Byte) : StructureType {
  @Transient
    private val _power: SInt8 = SInt8(power)

  public override fun serialize(byteOrder: ByteOrder): Array<Byte> {
    val serializer = StreamSerializableStream(byteOrder = byteOrder)
    serializer.serialize(_power)
    return serializer.getBytes()
  }

  // Equality requires the exact same runtime class, not just a subtype check.
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false
    other as BleMeasuredBeaconPower
    return power == other.power
  }

  public override fun hashCode(): Int = power.hashCode()

  public companion object {
    public const val SERIALIZED_BYTE_COUNT: Int = 1

    public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN):
        BleMeasuredBeaconPower {
      val deserializer =
          StreamSerializableStream(bytes, byteOrder)
      val power = SInt8.deserializeFrom(deserializer).get()
      return BleMeasuredBeaconPower(
          power
      )
    }

    public fun deserializeArrayFrom(
      bytes: Array<Byte>,
      count: Int,
      byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
    ): Array<BleMeasuredBeaconPower> {
      val values : MutableList<BleMeasuredBeaconPower> = mutableListOf()
      val deserializer =
          StreamSerializableStream(bytes, byteOrder)
      // Takes one byte per element from the shared stream, so a count of 3 consumes bytes 0, 1 and
      // 2 in order; a count of zero or less yields an empty array.
      repeat((0 until count).count()) { values.add(
          BleMeasuredBeaconPower.deserializeFrom(deserializer.getBytes(1), byteOrder = byteOrder))
      }
      return values.toTypedArray()
    }
  }

}
