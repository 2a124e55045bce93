/*
 * Wraps an array of ChargingPeriodsTime as a serializable array device object with a fixed id, and
 * derives its element selector from the array length and offset.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector

import kotlinx.serialization.Serializable

@Serializable
public data class ChargingPeriodsTimeTableDeviceObject(
  public override val content: Array<ChargingPeriodsTime>,
  private val offset: Int = 0
) : ArrayDeviceObject<ChargingPeriodsTime>
{
  /**
   * Computed once at construction from the content size and offset, e.g. three entries at offset 0
   * give ElementSelector(3, 0).
   */
  public override val selector: ElementSelector = ElementSelector(content.size, offset)

  public override val id: DeviceObjectId = DeviceObjectId.CHARGING_PERIODS_TIME_TABLE

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false

    other as ChargingPeriodsTimeTableDeviceObject

    // contentEquals compares elements, because == on arrays checks identity; offset is not
    // compared, so objects differing only in offset are equal.
    if (!content.contentEquals(other.content)) return false
    return id == other.id
  }

  override fun hashCode(): Int {
    // Hashes the same fields equals uses, array elements and id, leaving offset out.
    var result = content.contentHashCode()
    result = 31 * result + id.hashCode()
    return result
  }

  override fun toString(): String {
    return "ChargingPeriodsTimeTableDeviceObject(content=${content.contentToString()}, offset=$offset)"
  }

  public companion object
}
