/*
 * Wraps a DirectionalityControlType as a StructureType for the binary stream protocol. The enum's
 * Short value is held as an Enum8, which serialize writes through a StreamSerializableStream. The
 * companion reads a box back by decoding an Enum8 and mapping its value through createFromValue.
 * It also reads a run of consecutive boxes, SERIALIZED_BYTE_COUNT bytes each.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Box formed around [DirectionalityControlType].
 * @param directionalityControlType Type of directionality control.
 */
@Serializable
public data class DirectionalityControlTypeBox(
  public val directionalityControlType: DirectionalityControlType,
) : StructureType {
  /**
   * Excluded from kotlinx serialization and derived at construction, so only the enum itself
   * appears in text form.
   */
  @Transient
  private val _directionalityControlType: Enum8 = Enum8(directionalityControlType.value)

  override fun serialize(byteOrder: ByteOrder): Array<Byte> {
    val stream = StreamSerializableStream(byteOrder = byteOrder)
    stream.serialize(_directionalityControlType)
    return stream.getBytes()
  }

  public companion object {
    /**
     * Each box occupies one byte, which deserializeArrayFrom uses to step through a packed array.
     */
    public const val SERIALIZED_BYTE_COUNT: Int = 1

    public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): DirectionalityControlTypeBox {
        val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
        return DirectionalityControlTypeBox(directionalityControlType =
          DirectionalityControlType.createFromValue(value = Enum8.deserializeFrom(stream).get()))
    }

    public fun deserializeArrayFrom(
      bytes: Array<Byte>,
      count: Int,
      byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
    ): Array<DirectionalityControlTypeBox> {
      val list: MutableList<DirectionalityControlTypeBox> = mutableListOf<DirectionalityControlTypeBox>()
      val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
      if (count > 0) {
        // With count 3, the loop takes three one-byte slices from the same stream and decodes each
        // as its own box. A count of zero or less skips the loop and yields an empty array.
        for (index in 1..count) {
            val value: DirectionalityControlTypeBox =
              DirectionalityControlTypeBox.deserializeFrom(bytes = stream.getBytes(sizeBytes =
              DirectionalityControlTypeBox.SERIALIZED_BYTE_COUNT), byteOrder = byteOrder)
            list.add(element = value)
        }
      }
      return list.toTypedArray()
    }
  }
}
