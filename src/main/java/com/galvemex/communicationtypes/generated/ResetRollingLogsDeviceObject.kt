/*
 * Serializable device object carrying a RollingLogsBox under the "content" key, always identified
 * as RESET_ROLLING_LOGS.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResetRollingLogsDeviceObject(@SerialName("content") override val content: RollingLogsBox) : SingularDeviceObject {
  /**
   * Declared in the body, not the constructor, so the data class's equals, hashCode and copy
   * ignore it.
   */
  override val id: DeviceObjectId = DeviceObjectId.RESET_ROLLING_LOGS
  
  companion object
}
