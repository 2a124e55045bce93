/*
 * Wraps one DirectActivationAction as single-content device object tagged with a fixed
 * DeviceObjectId.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

@kotlinx.serialization.Serializable
data class DirectActivationActionDeviceObject(
  override val content: DirectActivationAction
  ) : SingularDeviceObject
{
  override val id: DeviceObjectId = DeviceObjectId.DIRECT_ACTIVATION_ACTION
}
