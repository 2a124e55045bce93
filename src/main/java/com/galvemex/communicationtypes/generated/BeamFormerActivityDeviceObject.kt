/*
 * Serializable singular device object that pairs a FeatureActivity with a fixed id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class BeamFormerActivityDeviceObject(
  override val content: FeatureActivity,
) : SingularDeviceObject {
  /**
   * The id is the same for every instance, so two objects differ only by their content.
   */
  override val id: DeviceObjectId = DeviceObjectId.BEAM_FORMER_ACTIVITY
}
