/*
 * Serializable device object whose "content" has type Void and whose id is fixed to
 * RESET_USER_PARAMETERS_ACTION.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResetUserParametersActionDeviceObject(@SerialName("content") override val content: Void) : SingularDeviceObject {
  /**
   * Declared in the body, so equality and copy depend only on content, not on this constant.
   */
  override val id: DeviceObjectId = DeviceObjectId.RESET_USER_PARAMETERS_ACTION
  
  companion object
}
