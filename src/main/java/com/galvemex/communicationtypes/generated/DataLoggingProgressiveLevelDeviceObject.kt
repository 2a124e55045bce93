/*
 * Wraps a DataLoggingProgressiveLevel as a serializable singular device object, whose id is always
 * fixed to DATA_LOGGING_PROGRESSIVE_LEVEL rather than passed to the constructor.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class DataLoggingProgressiveLevelDeviceObject(
  override val content: DataLoggingProgressiveLevel
) : SingularDeviceObject {
  // Serialized, but not part of copy/equals/hashCode/toString
  override val id: DeviceObjectId = DeviceObjectId.DATA_LOGGING_PROGRESSIVE_LEVEL
}
