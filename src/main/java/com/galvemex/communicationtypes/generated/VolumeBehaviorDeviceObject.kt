/*
 * Wraps a VolumeTypeBox as a singular device object whose id is always
 * DeviceObjectId.VOLUME_BEHAVIOR.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class VolumeBehaviorDeviceObject(
  public override val content: VolumeTypeBox
): SingularDeviceObject {
  public override val id: DeviceObjectId = DeviceObjectId.VOLUME_BEHAVIOR
}
