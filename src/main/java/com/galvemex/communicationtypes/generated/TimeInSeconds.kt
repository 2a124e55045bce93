/*
 * Holds a seconds count that goes out as a 4-byte UInt32 in the binary protocol and as a plain
 * Long under kotlinx serialization. The companion object reads the value back from bytes, using
 * little-endian order unless the caller passes another order.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt32
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class TimeInSeconds(val timeInSeconds: Long) : StructureType {
  /**
   * Excluded from kotlinx serialization and rebuilt from timeInSeconds each time an instance is
   * created, so it always matches the constructor value.
   */
  @Transient
  private val _timeInSeconds: UInt32 = UInt32(timeInSeconds)

  override fun serialize(byteOrder: ByteOrder): Array<Byte>
  {
    val stream = StreamSerializableStream(byteOrder = byteOrder)
    stream.serialize(_timeInSeconds)
    return stream.bytes
  }

  companion object {
    const val SERIALIZED_BYTE_COUNT = 4

    fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): TimeInSeconds {
      val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
      val timeInSeconds = UInt32.deserializeFrom(stream).get()
      return TimeInSeconds(timeInSeconds)
    }

    fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<TimeInSeconds> {
      val elements = ArrayList<TimeInSeconds>()
      val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
      for (i in 0 until count) {
        // Each element is decoded from its own SERIALIZED_BYTE_COUNT slice taken from the shared
        // stream; for example, count 3 reads 12 bytes.
        elements.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
      }
      return elements.toTypedArray()
    }
  }
}
