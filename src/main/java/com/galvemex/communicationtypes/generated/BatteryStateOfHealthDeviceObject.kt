/*
 * Wraps a BatteryStateOfHealth value as a singular device object whose id is fixed to
 * BATTERY_STATE_OF_HEALTH in the class body rather than passed in.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Battery state of health.
 */
@Serializable
data class BatteryStateOfHealthDeviceObject(
  override val content: BatteryStateOfHealth
) : SingularDeviceObject {
  override val id: DeviceObjectId = DeviceObjectId.BATTERY_STATE_OF_HEALTH
}
