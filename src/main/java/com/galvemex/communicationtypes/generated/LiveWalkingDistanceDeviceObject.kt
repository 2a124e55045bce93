/*
 * Binds a LiveWalkingDistance payload to the fixed LIVE_WALKING_DISTANCE object id so it travels
 * as a single device object.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class LiveWalkingDistanceDeviceObject(
  public override val content: LiveWalkingDistance
) : SingularDeviceObject {
  public override val id: DeviceObjectId = DeviceObjectId.LIVE_WALKING_DISTANCE

  /**
   * Explicitly calls the SingularDeviceObject implementation of serialize, passing the byte order
   * through unchanged.
   */
  override fun serialize(byteOrder: ByteOrder): Array<Byte> = super<SingularDeviceObject>.serialize(byteOrder)
}
