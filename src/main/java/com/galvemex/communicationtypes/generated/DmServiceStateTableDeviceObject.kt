/*
 * Wraps an array of DynamicServiceStateDescriptor as a serializable array device object tagged
 * DM_SERVICE_STATE_TABLE. Its ElementSelector is built from the array length and offset.
 * Serialization passes the byte order on to the ArrayDeviceObject default.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector

import kotlinx.serialization.Serializable

@Serializable
public data class DmServiceStateTableDeviceObject public constructor(public
  override val content: Array<DynamicServiceStateDescriptor>, private
  val offset: Int = 0) : ArrayDeviceObject<DynamicServiceStateDescriptor> {
  /**
   * Computed once at construction from the array length at that moment and the offset.
   */
  public override val selector: ElementSelector = ElementSelector(content.size,
      offset)

  public override val id: DeviceObjectId =
      DeviceObjectId.DM_SERVICE_STATE_TABLE

  public override fun serialize(order: ByteOrder): Array<Byte> =
      super.serialize(order)

  // Arrays are compared by content; offset is not part of equality.
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false
    other as DmServiceStateTableDeviceObject
    if (!content.contentEquals(other.content)) return false
    return id == other.id
  }

  public override fun hashCode(): Int {
    // Uses contentHashCode to match contentEquals in equals, and leaves the offset out, so two
    // objects that differ only in offset hash alike.
    var result = content.contentHashCode()
    result = 31 * result + id.hashCode()
    return result
  }
}
