/*
 * Holds a BLE advertising record made of a length value and a content array, kept as Shorts and
 * wrapped as UInt8 values for byte-level encoding. serialize writes the length and then the
 * content into a StreamSerializableStream using the caller's byte order. deserializeFrom reads the
 * fields back in that same order, and deserializeArrayFrom splits a buffer into fixed-size
 * records. equals and hashCode compare the content array by its elements.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.get
import com.galvemex.communicationtypes.controller.internal.UInt8
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class BleAdvertisingContent(
  val length: Short,
  val content: Array<Short>,
) : StructureType {
  /**
   * Built once at construction and left out of kotlinx serialization.
   */
  @Transient
  private val _length = UInt8(length)
  @Transient
  private val _content = content.map { UInt8(it) }.toTypedArray()

  override fun serialize(byteOrder: ByteOrder): Array<Byte> {
    val stream = StreamSerializableStream(byteOrder = byteOrder)

    stream.serialize(_length)
    // CONTENT_COUNT fixes the element count written for content.
    stream.serializeArray(_content, CONTENT_COUNT)

    return stream.bytes
  }

  // Arrays are compared by content, not by reference
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false

    other as BleAdvertisingContent

    if (length != other.length) return false
    if (!content.contentEquals(other.content)) return false

    return true
  }

  override fun hashCode(): Int {
    var result = length.hashCode()
    // The multiplier 31 mixes the length hash with the content hash.
    result = 31 * result + content.contentHashCode()
    return result
  }

  companion object {
    /**
     * Equals one length field plus CONTENT_COUNT content fields (1 + 28).
     */
    const val SERIALIZED_BYTE_COUNT = 29
    const val CONTENT_COUNT = 28

    fun deserializeFrom(
      bytes: Array<Byte>,
      byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
    ): BleAdvertisingContent {
      val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)

      // Fields must be read in the order serialize writes them: length first, then content.
      val length = UInt8.deserializeFrom(stream).get()
      val content = UInt8.deserializeArrayFrom(stream, CONTENT_COUNT).get()

      return BleAdvertisingContent(length, content)
    }

    fun deserializeArrayFrom(
      bytes: Array<Byte>,
      count: Int,
      byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
    ): Array<BleAdvertisingContent> {
      val deserializedObjects: MutableList<BleAdvertisingContent> = mutableListOf()
      val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
      for (i in 0 until count) {
        // Each element is decoded from a SERIALIZED_BYTE_COUNT-byte slice taken from the shared
        // stream.
        deserializedObjects.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
      }
      return deserializedObjects.toTypedArray()
    }
  }
}
