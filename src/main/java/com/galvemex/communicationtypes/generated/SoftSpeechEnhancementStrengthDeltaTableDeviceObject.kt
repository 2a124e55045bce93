/*
 * Holds a serializable table of RelativeStrength entries with a fixed object id and a selector
 * built from the table length and offset. Offset is excluded from equality, so two tables with the
 * same entries but different offsets compare equal and hash alike.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class SoftSpeechEnhancementStrengthDeltaTableDeviceObject(
  override val content: Array<RelativeStrength>,
  private val offset: Int = 0,
) : ArrayDeviceObject<RelativeStrength> {

  /**
   * Computed once at construction from the array size and offset.
   */
  override val selector: ElementSelector = ElementSelector(
    content.size,
    offset
  )

  override val id: DeviceObjectId = DeviceObjectId.SOFT_SPEECH_ENHANCEMENT_STRENGTH_DELTA_TABLE

  // Equality is based on the content and the object id only.
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as SoftSpeechEnhancementStrengthDeltaTableDeviceObject

    // contentEquals compares elements, where a data class's default equality would compare array
    // references.
    if (!content.contentEquals(other.content)) return false
    return id == other.id
  }

  override fun hashCode(): Int {
    // contentHashCode matches contentEquals, so equal tables hash alike.
    var result = content.contentHashCode()
    result = 31 * result + id.hashCode()
    return result
  }
}
