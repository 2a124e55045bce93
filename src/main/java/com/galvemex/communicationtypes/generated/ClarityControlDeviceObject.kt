/*
 * Device object that pairs AbsoluteStrength content with the fixed CLARITY_CONTROL id and can be
 * serialized with kotlinx serialization.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

import kotlinx.serialization.Serializable

@Serializable
data class ClarityControlDeviceObject(
  
  override val content: AbsoluteStrength
) : SingularDeviceObject {

  override val id: DeviceObjectId = DeviceObjectId.CLARITY_CONTROL
}
