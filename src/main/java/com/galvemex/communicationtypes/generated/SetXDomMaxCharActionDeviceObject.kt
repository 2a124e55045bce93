/*
 * Holds one XDomChar as a serializable singular device object with the fixed id
 * SET_X_DOM_MAX_CHAR_ACTION.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class SetXDomMaxCharActionDeviceObject (
  override val content: XDomChar): SingularDeviceObject {

  override val id: DeviceObjectId = DeviceObjectId.SET_X_DOM_MAX_CHAR_ACTION
}
