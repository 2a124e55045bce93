/*
 * Holds the noise canceller strength delta table as RelativeStrength entries, paired with a
 * selector built from the entry count and offset; serialization uses the ArrayDeviceObject
 * default.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class NoiseCancellerStrengthDeltaTableDeviceObject(
  override val content: Array<RelativeStrength>,
  private val offset: Int = 0,
) : ArrayDeviceObject<RelativeStrength> {
  /**
   * Computed once at construction, so 4 entries with offset 2 give ElementSelector(4, 2).
   */
  override val selector: ElementSelector = ElementSelector(content.count(), offset)

  override val id: DeviceObjectId = DeviceObjectId.NOISE_CANCELLER_STRENGTH_DELTA_TABLE

  override fun serialize(order: ByteOrder) = super.serialize(order)

  // Equality is based on the array contents and the id; the offset is not compared.
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false
    other as NoiseCancellerStrengthDeltaTableDeviceObject
    // Arrays compare by reference under ==, so the entries must be compared element by element
    // here.
    if (!content.contentEquals(other.content)) return false
    return id == other.id
  }

  /**
   * Leaves out offset to stay consistent with equals.
   */
  override fun hashCode(): Int = content.contentHashCode() * 31 + id.hashCode()
}
