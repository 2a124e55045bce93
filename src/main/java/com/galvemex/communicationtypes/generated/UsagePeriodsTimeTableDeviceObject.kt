/*
 * Wraps an array of usage periods as an array device object under a fixed id, with an element
 * selector derived from the array size and the offset.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/**
* Usage periods time table
* List of usage periods with start times.
*
*/

@Serializable
data class UsagePeriodsTimeTableDeviceObject
(
   override val  content: Array<UsagePeriodsTime>,
   private val offset: Int = 0
): ArrayDeviceObject<UsagePeriodsTime>
{
   // Built once at construction: 3 elements and offset 5 give ElementSelector(3, 5).
   override val  selector: ElementSelector = ElementSelector(content.size, offset)
   override val id: DeviceObjectId = DeviceObjectId.USAGE_PERIODS_TIME_TABLE

   override fun equals(other: Any?): Boolean
   {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as UsagePeriodsTimeTableDeviceObject

      // The arrays are compared by contents and offset is ignored, so tables differing only in
      // offset are equal; hashCode uses the same fields.
      if (!content.contentEquals(other.content)) return false
      return id == other.id
   }

   override fun hashCode(): Int
   {
      var result = content.contentHashCode()
      result = 31 * result + id.hashCode()
      return result
   }
}
