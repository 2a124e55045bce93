/*
 * Binds a BatteryStateOfCharge payload to the fixed device object id for the state of charge at
 * charging start.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

import kotlinx.serialization.Serializable

@Serializable
data class BatteryStateOfChargeAtChargingStartDeviceObject(
    override val content: BatteryStateOfCharge
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.BATTERY_STATE_OF_CHARGE_AT_CHARGING_START
}
