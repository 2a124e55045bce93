/*
 * Wraps an ActiveSituation as a serializable singular device object tagged with the
 * ACTIVE_SITUATION identifier.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class ActiveSituationDeviceObject(override val content: ActiveSituation) :
  SingularDeviceObject {
  override val id = DeviceObjectId.ACTIVE_SITUATION
}
