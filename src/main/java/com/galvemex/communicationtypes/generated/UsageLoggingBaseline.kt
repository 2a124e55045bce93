/*
 * Holds one usage-logging baseline (start time, seconds of usage, boot count) and converts it to
 * and from a fixed-size byte layout. The constructor derives wire-form copies of each value,
 * serialize writes them to a byte stream in a fixed order, and deserializeFrom reads them back in
 * that same order. deserializeArrayFrom splits a buffer into consecutive fixed-size records, so
 * every read path depends on the field order and SERIALIZED_BYTE_COUNT matching serialize.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import com.galvemex.communicationtypes.controller.internal.UInt32
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.TimeStampGuid
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class UsageLoggingBaseline(
  val startTime: TimeStampGuid,
  val secondsOfUsage: Long,
  val bootCount: Int
) : StructureType {
  @Transient
  private val _startTime: Array<UInt8> = startTime.rawValue
  @Transient
  private val _secondsOfUsage: UInt32 = UInt32(secondsOfUsage)
  @Transient
  private val _bootCount: UInt16 = UInt16(bootCount)

  override fun serialize(byteOrder: ByteOrder): Array<Byte> {
    val serializableStream = StreamSerializableStream(byteOrder = byteOrder)
    // The start time is written first as START_TIME_COUNT bytes, then the two integers;
    // deserializeFrom must read in exactly this order.
    serializableStream.serializeArray(_startTime, START_TIME_COUNT)
    serializableStream.serialize(_secondsOfUsage)
    serializableStream.serialize(_bootCount)

    return serializableStream.bytes
  }

  /**
   * Equality and hashing use only the three constructor properties, because the transient fields
   * are derived from them.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false

    other as UsageLoggingBaseline

    if (startTime != other.startTime) return false
    if (secondsOfUsage != other.secondsOfUsage) return false
    return bootCount == other.bootCount
  }

  override fun hashCode(): Int {
    var result = startTime.hashCode()
    result = 31 * result + secondsOfUsage.hashCode()
    result = 31 * result + bootCount.hashCode()
    return result
  }

  companion object {
    /**
     * The start time takes 5 bytes, the UInt32 takes 4 and the UInt16 takes 2, so 5 + 4 + 2 = 11.
     */
    const val SERIALIZED_BYTE_COUNT: Int = 11
    const val START_TIME_COUNT: Int = 5

    fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): UsageLoggingBaseline {
      val serializableStream = StreamSerializableStream(bytes, byteOrder)
      val _startTime = TimeStampGuid(UInt8.deserializeArrayFrom(serializableStream, START_TIME_COUNT))
      val _secondsOfUsage = UInt32.deserializeFrom(serializableStream).get()
      val _bootCount = UInt16.deserializeFrom(serializableStream).get()

      return UsageLoggingBaseline(
        startTime = _startTime,
        secondsOfUsage = _secondsOfUsage,
        bootCount = _bootCount,
      )
    }

    fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<UsageLoggingBaseline> {
      val list = mutableListOf<UsageLoggingBaseline>()
      val serializableStream = StreamSerializableStream(bytes, byteOrder)
      if (count > 0) {
        for (i in 0 until count) {
          // Each record reads the next SERIALIZED_BYTE_COUNT bytes, so count 3 consumes bytes 0
          // through 32. A count of zero or less returns an empty array.
          val usageLoggingBaseline = deserializeFrom(serializableStream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder)
          list.add(usageLoggingBaseline)
        }
      }

      return list.toTypedArray()
    }
  }
}
