/*
 * Pairs a VolumeActionV2 payload with its own V2 identifier, distinct from the VolumeAction
 * object's id, as one serializable device object.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Device object that sets the T-Noiser volume (version 2).
 */
@Serializable
public data class SetTNoiserVolumeActionV2DeviceObject(
  public override val content: VolumeActionV2,
) : SingularDeviceObject {
  /**
   * Fixed per class; equals and copy ignore it because it sits outside the primary constructor.
   */
  public override val id: DeviceObjectId = DeviceObjectId.SET_T_NOISER_VOLUME_ACTION_V2
}
