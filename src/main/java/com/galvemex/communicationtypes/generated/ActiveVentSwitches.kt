/*
 * Holds a count of active vent switches and converts it to and from a fixed block of
 * SERIALIZED_BYTE_COUNT bytes. The Long is wrapped once at construction into a UInt32 helper,
 * which serialize writes in the requested byte order. Deserialization reads a UInt32 back and
 * unwraps it to a Long, and the array form decodes one fixed-size block per item.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt32
import kotlinx.serialization.Serializable

@Serializable
data class ActiveVentSwitches(val numberOfActiveVentSwitches: Long) : StructureType {
  @kotlinx.serialization.Transient
  private val _numberOfActiveVentSwitches: UInt32 = UInt32(this.numberOfActiveVentSwitches)

  companion object {
    const val SERIALIZED_BYTE_COUNT: Int = 4

    // The byte order must match the one used by serialize, otherwise the same bytes decode to a
    // different count.
    fun deserializeFrom(bytes: Array<Byte>,
        byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): ActiveVentSwitches {
      val serializableStream: StreamSerializableStream = StreamSerializableStream(bytes, byteOrder)
      val numberOfActiveVentSwitchesSerializable: UInt32 =
          UInt32.deserializeFrom(serializableStream)
      val numberOfActiveVentSwitches: Long = numberOfActiveVentSwitchesSerializable.get()
      return ActiveVentSwitches(numberOfActiveVentSwitches)
    }

    fun deserializeArrayFrom(
      bytes: Array<Byte>,
      count: Int,
      byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
    ): Array<ActiveVentSwitches> {
      val arrayItems: MutableList<ActiveVentSwitches> = mutableListOf<ActiveVentSwitches>()
      val serializableStream: StreamSerializableStream = StreamSerializableStream(bytes, byteOrder)
      run {
        var i = 0
        // With this guard the do-while reads exactly count blocks, and a count of zero or less
        // returns an empty array.
        if (i < count) {
          do {
            // Each item occupies a fixed-size block in the stream
            arrayItems.add(deserializeFrom(serializableStream.getBytes(SERIALIZED_BYTE_COUNT),
                byteOrder))
          } while (++i < count)
        }
      }
      return arrayItems.toTypedArray()
    }
  }

  override fun serialize(byteOrder: ByteOrder): Array<Byte> {
    val serializableStream: StreamSerializableStream = StreamSerializableStream(byteOrder = byteOrder)
    // Only this one field is written, so the output matches the single block that deserializeFrom
    // reads.
    serializableStream.serialize(this._numberOfActiveVentSwitches)
    return serializableStream.getBytes()
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false
    other as ActiveVentSwitches
    return numberOfActiveVentSwitches == other.numberOfActiveVentSwitches
  }

  override fun hashCode(): Int = numberOfActiveVentSwitches.hashCode()
}
