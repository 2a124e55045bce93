/*
 * Serializable singular device object that pairs a BatteryStateV2Box with a fixed id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class BatteryStateV2DeviceObject(
  override val content: BatteryStateV2Box,
) : SingularDeviceObject {
  /**
   * It is declared outside the constructor, so the data class's equals and copy ignore it.
   */
  override val id: DeviceObjectId = DeviceObjectId.BATTERY_STATE_V2
}
