/*
 * Converts between a physical activity class plus sixteen activity values and a record whose
 * declared size is SERIALIZED_BYTE_COUNT, 17 bytes. The constructor turns both fields into wire
 * types kept in transient fields, and serialize writes them in the same order that deserializeFrom
 * reads them back. deserializeArrayFrom decodes several records from one buffer. equals and
 * hashCode compare the array by content.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.semantictypes.ActivityValue
import com.galvemex.communicationtypes.semantictypes.toActivityValueArray

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The physical activity history.
 */
@Serializable
public data class PhysicalActivityHistory(
  /**
   * The physical activity type.
   */
  public val physicalActivityType: PhysicalActivity,
  /**
   * A collection of average activity values.
   */
  public val averageValueHistory: Array<ActivityValue>,
) : StructureType {
  /**
   * Marked transient so kotlinx.serialization leaves these wire copies out and encodes only the
   * public fields.
   */
  @Transient
  private val _physicalActivityType: Enum8 = Enum8(physicalActivityType.`value`)

  @Transient
  private val _averageValueHistory: Array<SInt8> = averageValueHistory.map { it.rawValue
      }.toTypedArray()

  override fun serialize(byteOrder: ByteOrder): Array<Byte> {
    val stream = StreamSerializableStream(byteOrder = byteOrder)
    stream.serialize(_physicalActivityType)
    // The count is always AVERAGE_VALUE_HISTORY_COUNT rather than the array's own size.
    stream.serializeArray(_averageValueHistory,
        count = `AVERAGE_VALUE_HISTORY_COUNT`)
    return stream.bytes
  }

  // Arrays are compared by content, not by reference.
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false
    other as PhysicalActivityHistory
    if (physicalActivityType != other.physicalActivityType) return false
    if (!averageValueHistory.contentEquals(other.averageValueHistory)) return false
    return true
  }

  override fun hashCode(): Int {
    var result = physicalActivityType.hashCode()
    // Combines the two hashes with the usual multiplier of 31, using contentHashCode so that equal
    // arrays give equal hashes.
    result = 31 * result + averageValueHistory.contentHashCode()
    return result
  }

  public companion object {
    public const val `SERIALIZED_BYTE_COUNT`: Int = 17

    public const val `AVERAGE_VALUE_HISTORY_COUNT`: Int = 16

    public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN):
        PhysicalActivityHistory {
      val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
      return PhysicalActivityHistory(
          physicalActivityType =
              PhysicalActivity.createFromValue(Enum8.deserializeFrom(stream = stream).get()),
          averageValueHistory = SInt8.deserializeArrayFrom(stream = stream,
          count = `AVERAGE_VALUE_HISTORY_COUNT`).toActivityValueArray())
    }

    public fun deserializeArrayFrom(
      bytes: Array<Byte>,
      count: Int,
      byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
    ): Array<PhysicalActivityHistory> {
      val list = mutableListOf<PhysicalActivityHistory>()
      val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
      // Asks the shared stream for SERIALIZED_BYTE_COUNT bytes per record and decodes each block
      // through a fresh stream in deserializeFrom. A count of zero returns an empty array.
      for (@Suppress("UNUSED_PARAMETER") i in 0 until count) {
        list.add(deserializeFrom(bytes = stream.getBytes(`SERIALIZED_BYTE_COUNT`),
            byteOrder = byteOrder))
      }
      return list.toTypedArray()
    }
  }
}
