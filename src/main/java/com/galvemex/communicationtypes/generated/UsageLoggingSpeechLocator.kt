/*
 * Holds five Long counts and converts them to and from a fixed binary record through
 * StreamSerializableStream. serialize writes the UInt32 wrappers in declaration order, and
 * deserializeFrom reads them back in that same order, so the two must change together.
 * deserializeArrayFrom cuts a byte array into consecutive records of SERIALIZED_BYTE_COUNT bytes.
 * Equality compares the five Long values.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt32
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class UsageLoggingSpeechLocator(
    val front: Long,
    val left: Long,
    val right: Long,
    val back: Long,
    val noTarget: Long,
): StructureType {

  // Wire representations of the fields, excluded from kotlinx serialization
  @Transient
  private val _front: UInt32 = UInt32(front)
  @Transient
  private val _left: UInt32 = UInt32(left)
  @Transient
  private val _right: UInt32 = UInt32(right)
  @Transient
  private val _back: UInt32 = UInt32(back)
  @Transient
  private val _noTarget: UInt32 = UInt32(noTarget)

  companion object {
    // Reads the fields in the order serialize writes them. Reordering either side would silently
    // swap values between fields. byteOrder defaults to little-endian and must match the writer's.
    fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): UsageLoggingSpeechLocator {
      val reader = StreamSerializableStream(bytes, byteOrder)
      val front: Long = UInt32.deserializeFrom(reader).get()
      val left: Long = UInt32.deserializeFrom(reader).get()
      val right: Long = UInt32.deserializeFrom(reader).get()
      val back: Long = UInt32.deserializeFrom(reader).get()
      val noTarget: Long = UInt32.deserializeFrom(reader).get()
      return UsageLoggingSpeechLocator(front, left, right, back, noTarget)
    }

    // With count 3, records come from bytes 0–19, 20–39 and 40–59. A count of zero or below yields
    // an empty array.
    fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<UsageLoggingSpeechLocator> {
      var deserialized = ArrayList<UsageLoggingSpeechLocator>()
      val reader = StreamSerializableStream(bytes, byteOrder)
      if (count > 0) {
        val rangeUntil = count
        for ( it in 0 until rangeUntil) {
          deserialized.add(deserializeFrom(reader.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
        }
      }
      return deserialized.toTypedArray()
    }

    // This is the stride deserializeArrayFrom steps by. It must equal the length of serialize's
    // output.
    const val SERIALIZED_BYTE_COUNT = 20
  }

  /**
   * The write order here defines the wire layout that deserializeFrom expects.
   */
  override fun serialize(byteOrder: ByteOrder): Array<Byte> {
    val writer = StreamSerializableStream(byteOrder = byteOrder)
    writer.serialize(_front)
    writer.serialize(_left)
    writer.serialize(_right)
    writer.serialize(_back)
    writer.serialize(_noTarget)
    return writer.getBytes()
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Comparing exact classes keeps subclasses from counting as equal.
    if (other == null || this::class != other::class) return false
    other as UsageLoggingSpeechLocator
    if (front != other.front) return false
    if (left != other.left) return false
    if (right != other.right) return false
    if (back != other.back) return false
    return noTarget == other.noTarget
  }
}
