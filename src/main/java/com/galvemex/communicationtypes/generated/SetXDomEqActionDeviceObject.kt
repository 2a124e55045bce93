/*
 * Wraps an array of XDomEqAction as a serializable array device object with the fixed id
 * SET_X_DOM_EQ_ACTION, and overrides equality and hashing to compare array contents rather than
 * array references.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class SetXDomEqActionDeviceObject (
  override val content: kotlin.Array<XDomEqAction>,
  private val offset: Int = 0): ArrayDeviceObject<XDomEqAction> {

  /**
   * Computed once at construction; for example, three actions with offset 5 give
   * ElementSelector(3, 5).
   */
  override val selector: ElementSelector = ElementSelector(content.size, offset)
  override val id: DeviceObjectId = DeviceObjectId.SET_X_DOM_EQ_ACTION

  override fun equals(other: kotlin.Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false

    other as SetXDomEqActionDeviceObject

    // Compares elements one by one; offset, and so the selector, is not part of equality.
    if (!content.contentEquals(other.content)) return false
    if (id != other.id) return false

    return true
  }

  override fun hashCode(): Int {
     return (content.contentHashCode()) * 31 + id.hashCode()
   }
}
