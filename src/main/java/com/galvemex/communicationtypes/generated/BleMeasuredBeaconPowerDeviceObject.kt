/*
 * Pairs a beacon power value with the fixed BLE_MEASURED_BEACON_POWER id, set in the class body
 * rather than by callers.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class BleMeasuredBeaconPowerDeviceObject(
public override val content: BleMeasuredBeaconPower) : SingularDeviceObject {
  public override val id: DeviceObjectId = DeviceObjectId.BLE_MEASURED_BEACON_POWER
}
