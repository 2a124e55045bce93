/*
 * Wraps a BatteryStateOfCharge payload as a serializable singular device object with the id fixed
 * to BATTERY_STATE_OF_CHARGE.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class BatteryStateOfChargeDeviceObject(
    override val content: BatteryStateOfCharge,
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.BATTERY_STATE_OF_CHARGE
}
