/*
 * Pairs a VolumeAction payload with a fixed identifier as one serializable device object.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Device object that sets the T-Noiser volume.
 */
@Serializable
public data class SetTNoiserVolumeActionDeviceObject(
  public override val content: VolumeAction,
) : SingularDeviceObject {
  /**
   * Set in the body, so constructor callers cannot choose another id.
   */
  public override val id: DeviceObjectId = DeviceObjectId.SET_T_NOISER_VOLUME_ACTION
}
