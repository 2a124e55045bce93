/*
 * Converts a walking distance between a Long and a four-byte UInt32 field for the binary protocol,
 * while kotlinx serialization sees only the Long. Construction wraps distance in the UInt32 that
 * serialize writes, and the companion decodes one record, or several by taking
 * SERIALIZED_BYTE_COUNT bytes per entry from one stream.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt32
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class LiveWalkingDistance(public val distance: Long) : StructureType {
  /**
   * Transient, so kotlinx serialization writes only distance, and this wrapper serves the byte
   * path alone.
   */
  @Transient
  private val _distance: UInt32 = UInt32(distance)

  override fun serialize(byteOrder: ByteOrder): Array<Byte> {
    val stream = StreamSerializableStream(byteOrder = byteOrder)
    stream.serialize(_distance)
    return stream.getBytes()
  }

  public companion object {
    public const val SERIALIZED_BYTE_COUNT: Int = 4

    /**
     * Defaults to little-endian while serialize has no default, so bytes written in another order
     * need that order passed here too.
     */
    public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN):
        LiveWalkingDistance {
      val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)

      return LiveWalkingDistance(
        distance = UInt32.deserializeFrom(stream).get()
      )
    }

    public fun deserializeArrayFrom(
        bytes: Array<Byte>,
        count: Int,
        byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
    ): Array<LiveWalkingDistance> {
      var collection: ArrayList<LiveWalkingDistance> = arrayListOf<LiveWalkingDistance>()
      val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
      // Takes count fixed slices from the same stream, so three entries consume 12 bytes.
      for (index in 0 until count) {
        val entry: LiveWalkingDistance = deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT),
            byteOrder)
        collection.add(entry)
      }
      return collection.toTypedArray()
    }
  }
}
