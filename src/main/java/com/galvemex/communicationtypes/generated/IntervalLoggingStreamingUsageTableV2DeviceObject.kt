/*
 * Holds a table of version-2 streaming usage records as a device object with a constant id and a
 * selector derived from the array size and an offset. Equality and hashing look only at the
 * element-wise content and the id. As a result, tables that differ only in offset, and so in
 * selector, compare equal and share a hash code.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector

import kotlinx.serialization.Serializable

@Serializable
public data class IntervalLoggingStreamingUsageTableV2DeviceObject(
  public override val content: Array<IntervalLoggingStreamingUsageV2>,
  private val offset: Int = 0
) : ArrayDeviceObject<IntervalLoggingStreamingUsageV2>
{
  public override val selector: ElementSelector = ElementSelector(content.size, offset)

  public override val id: DeviceObjectId = DeviceObjectId.INTERVAL_LOGGING_STREAMING_USAGE_TABLE_V2

  /**
   * Arrays compare by reference, so content is compared element-wise; offset is ignored.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false

    other as IntervalLoggingStreamingUsageTableV2DeviceObject

    if (!content.contentEquals(other.content)) return false
    return id == other.id
  }

  override fun hashCode(): Int {
    var result = content.contentHashCode()
    result = 31 * result + id.hashCode()
    return result
  }
}
