/*
 * Wraps an ImplantLockState so it can travel as a single Enum8 field. serialize writes the derived
 * _implantLockState through a StreamSerializableStream in the given byte order. The companion
 * reverses this by reading an Enum8 and mapping its value back with
 * ImplantLockState.createFromValue.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class ImplantLockStateBox(
  public val implantLockState: ImplantLockState,
) : StructureType {
  /**
   * Computed from implantLockState at construction and marked transient, so kotlinx serialization
   * neither writes nor expects it; serialize writes this form.
   */
  @Transient
  private val _implantLockState: Enum8 = Enum8(implantLockState.value)

  override fun serialize(byteOrder: ByteOrder): Array<Byte> {
    val stream = StreamSerializableStream(byteOrder = byteOrder)
    stream.serialize(_implantLockState)
    return stream.bytes
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false
    other as ImplantLockStateBox
    // Only implantLockState is compared, since _implantLockState is derived from it.
    return implantLockState == other.implantLockState
  }

  override fun hashCode(): Int = implantLockState.hashCode()

  public companion object {
    public const val SERIALIZED_BYTE_COUNT: Int = 1

    public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN):
        ImplantLockStateBox {
      val stream = StreamSerializableStream(bytes, byteOrder)
      // A byte value outside 1..8 makes createFromValue's first call throw NoSuchElementException.
      val implantLockState_ = ImplantLockState.createFromValue(Enum8.deserializeFrom(stream).get())
      return ImplantLockStateBox(implantLockState = implantLockState_,)
    }

    public fun deserializeArrayFrom(
      bytes: Array<Byte>,
      count: Int,
      byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
    ): Array<ImplantLockStateBox> {
      val result = mutableListOf<ImplantLockStateBox>()
      val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
      repeat(count) {
        // Each element is decoded from a one-byte slice, matching SERIALIZED_BYTE_COUNT.
        result.add(ImplantLockStateBox.deserializeFrom(stream.getBytes(1), byteOrder))
      }
      return result.toTypedArray()
    }
  }
}
