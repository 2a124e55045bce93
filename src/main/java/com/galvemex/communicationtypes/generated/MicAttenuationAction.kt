/*
 * Holds a mic attenuation action as four fields and converts it to and from bytes. Each
 * constructor value is wrapped in a Transient codec field when the object is built. serialize
 * writes those wrappers in a fixed order, and the companion reads them back in the same order to
 * rebuild the instance.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class MicAttenuationAction(
  public val randId: Int,
  public val silent: Boolean,
  public val destination: Destination,
  public val attenuation: BinaryControl,
) : StructureType {

  /**
   * Transient keeps these wrappers out of kotlinx serialization, so only the four constructor
   * properties go through it; the wrappers serve only the byte encoding.
   */
  @Transient
  private val _randId: UInt16 = UInt16(randId)

  @Transient
  private val _silent: Bool8 = Bool8(silent)

  @Transient
  private val _destination: Enum8 = Enum8(destination.value)

  @Transient
  private val _attenuation: Enum8 = Enum8(attenuation.value)

  /**
   * The write order sets the byte layout and must match the read order in deserializeFrom, or a
   * round trip puts values into the wrong fields.
   */
  override fun serialize(byteOrder: ByteOrder): Array<Byte> {
    val stream = StreamSerializableStream(byteOrder = byteOrder)
    stream.serialize(_randId)
    stream.serialize(_silent)
    stream.serialize(_destination)
    stream.serialize(_attenuation)
    return stream.getBytes()
  }

  // Only instances of exactly the same class compare equal
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false
    other as MicAttenuationAction
    if (randId != other.randId) return false
    if (silent != other.silent) return false
    if (destination != other.destination) return false
    return attenuation == other.attenuation
  }

  /**
   * Hashes the same four properties that equals compares, multiplying by 31 before each addition,
   * so equal instances get equal hashes.
   */
  override fun hashCode(): Int {
    var result = randId.hashCode()
    result = result * 31 + silent.hashCode()
    result = result * 31 + destination.hashCode()
    result = result * 31 + attenuation.hashCode()
    return result
  }

  public companion object {

    /**
     * Size of one encoded record, used to slice array elements; it must equal the byte total that
     * serialize writes.
     */
    public const val SERIALIZED_BYTE_COUNT: Int = 5

    public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): MicAttenuationAction {
      val stream = StreamSerializableStream(byteOrder = byteOrder, bytes = bytes)
      val _randId = UInt16.deserializeFrom(stream).get()
      val _silent = Bool8.deserializeFrom(stream).get()
      val _destination = Destination.createFromValue(Enum8.deserializeFrom(stream).get())
      val _attenuation = BinaryControl.createFromValue(Enum8.deserializeFrom(stream).get())
      return MicAttenuationAction(_randId, _silent, _destination, _attenuation)
    }

    public fun deserializeArrayFrom(
      bytes: Array<Byte>,
      count: Int,
      byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
    ): Array<MicAttenuationAction> {
      val elements = mutableListOf<MicAttenuationAction>()
      val stream = StreamSerializableStream(byteOrder = byteOrder, bytes = bytes)
      // A zero or negative count skips the loop and returns an empty array. For count 3, three
      // requests of SERIALIZED_BYTE_COUNT bytes consume 15 bytes, and each chunk is decoded with
      // the same byte order.
      if (count > 0) {
        for (i in 0 until count) {
          elements.add(deserializeFrom(stream.getBytes(MicAttenuationAction.SERIALIZED_BYTE_COUNT), byteOrder))
        }
      }
      return elements.toTypedArray()
    }
  }
}
