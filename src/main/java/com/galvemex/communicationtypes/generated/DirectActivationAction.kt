/*
 * Converts a direct-activation record between its typed Kotlin form and a fixed-length byte layout
 * of a 16-bit id, an 8-bit flag and an 8-bit foreign key, in that order. deserializeFrom reads the
 * three fields from one stream, and deserializeArrayFrom cuts a buffer into equal slices and hands
 * each slice to deserializeFrom. serialize writes the wire-typed copies built at construction, in
 * the same order they are read.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.ForeignKey

@kotlinx.serialization.Serializable
data class DirectActivationAction(
  val randId: Int,
  val silent: Boolean,
  val scenarioContextForeignKey: ForeignKey
) : StructureType
{
  companion object
  {
    fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): DirectActivationAction
    {
      val stream = StreamSerializableStream(bytes, byteOrder)

      // The read order must match the write order in serialize, or bytes land in the wrong fields.
      val randId = UInt16.deserializeFrom(stream).get()
      val silent = Bool8.deserializeFrom(stream).get()
      val scenarioContextForeignKey = ForeignKey(UInt8.deserializeFrom(stream))

      return DirectActivationAction(
        randId,
        silent,
        scenarioContextForeignKey
      )
    }

    // Width of one record. deserializeArrayFrom slices by this value, so three records take twelve
    // bytes and start at offsets 0, 4 and 8.
    const val SERIALIZED_BYTE_COUNT = 4

    fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<DirectActivationAction>
    {
      val result = ArrayList<DirectActivationAction>()
      val dataLength = SERIALIZED_BYTE_COUNT
      val stream = StreamSerializableStream(bytes, byteOrder)

      // With a count of zero or less the loop is skipped and an empty array is returned.
      if (count > 0)
      {
        for (i in 0 until count)
        {
          val slice = stream.getBytes(dataLength)
          // Each item parses its own slice, so the shared stream advances by whole records only.
          val item = deserializeFrom(slice, byteOrder)
          result.add(item)
        }
      }

      return result.toTypedArray()
    }
  }

  override fun serialize(byteOrder: ByteOrder): Array<Byte>
  {
    val stream = StreamSerializableStream(byteOrder = byteOrder)
    stream.serialize(_randId)
    stream.serialize(_silent)
    stream.serialize(_scenarioContextForeignKey)

    return stream.bytes
  }

  override fun equals(other: Any?): Boolean
  {
    if (this === other) return true
    if (other == null || this::class != other::class) return false

    other as DirectActivationAction

    if (randId != other.randId) return false
    if (silent != other.silent) return false
    if (scenarioContextForeignKey != other.scenarioContextForeignKey) return false

    return true
  }

  override fun hashCode(): Int
  {
    var result = randId.hashCode()
    result = 31 * result + silent.hashCode()
    result = 31 * result + scenarioContextForeignKey.hashCode()
    return result
  }

  // Wire-typed copies made once at construction. They are transient, so kotlinx serialization
  // carries only the constructor properties.
  @kotlinx.serialization.Transient
  private val _randId: UInt16 = UInt16(randId)
  @kotlinx.serialization.Transient
  private val _silent: Bool8 = Bool8(silent)
  @kotlinx.serialization.Transient
  private val _scenarioContextForeignKey: UInt8 = scenarioContextForeignKey.rawValue
}
