/*
 * Converts a volume action of three values (silent flag, signed step, absolute flag) to and from a
 * byte array. Each value is wrapped in a Bool8 or SInt8 at construction, and serialize writes
 * those wrappers into a StreamSerializableStream. The companion reads them back in the same order
 * and can split a buffer into fixed-size records.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

// Generated
@Serializable
public data class VolumeActionV2(
  public val silent: Boolean,
  public val step: Byte,
  public val isAbsolute: Boolean
): StructureType {
  @Transient
  private val _silent = Bool8(silent)
  @Transient
  private val _step = SInt8(step)
  @Transient
  private val _isAbsolute = Bool8(isAbsolute)
  /**
   * Writes silent, step and isAbsolute in that order; deserializeFrom reads the same order, so
   * reordering either breaks the other.
   */
  public override fun serialize(byteOrder: ByteOrder): Array<Byte> {
      var serializableStream = StreamSerializableStream(byteOrder = byteOrder)
      serializableStream.serialize(_silent)
      serializableStream.serialize(_step)
      serializableStream.serialize(_isAbsolute)
      return serializableStream.getBytes()
  }
  public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // Only instances of exactly the same class are equal
      if (other == null || this::class != other::class) return false
      other as VolumeActionV2
      if (silent != other.silent) return false
      if (step != other.step) return false
      return isAbsolute == other.isAbsolute
  }
  /**
   * Combines the same three properties that equals compares, so equal instances hash equally.
   */
  public override fun hashCode(): Int {
      var result = silent.hashCode()
      result = 31 * result + step.hashCode()
      result = 31 * result + isAbsolute.hashCode()
      return result
  }
  public companion object {
      /**
       * Record size that deserializeArrayFrom uses to slice the buffer.
       */
      public const val SERIALIZED_BYTE_COUNT: Int = 3
      public fun deserializeFrom(
          bytes: Array<Byte>,
          byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
      ): VolumeActionV2 {
          // If no byte order is given, little-endian is assumed, while serialize requires the
          // caller to pass one.
          var serializableStream = StreamSerializableStream(bytes, byteOrder)
          var silent = Bool8.deserializeFrom(serializableStream).get()
          var step = SInt8.deserializeFrom(serializableStream).get()
          var isAbsolute = Bool8.deserializeFrom(serializableStream).get()
          return VolumeActionV2(silent  , step  , isAbsolute  )
      }
      public fun deserializeArrayFrom(
          bytes: Array<Byte>,
          count: Int,
          byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
      ): Array<VolumeActionV2> {
          var _list = mutableListOf<VolumeActionV2>()
          var stream = StreamSerializableStream(bytes, byteOrder)
          // Each pass takes the next SERIALIZED_BYTE_COUNT bytes from the shared stream; with
          // count 2, records come from bytes 0–2 and 3–5, and count 0 yields an empty array.
          for(_index in 0 until count) {
              _list.add(
                  deserializeFrom(
                    bytes     = stream.getBytes(SERIALIZED_BYTE_COUNT),
                    byteOrder = byteOrder
                  )
              )
          }
          return _list.toTypedArray()
      }
  }
}
