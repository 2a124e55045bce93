/*
 * Device object that carries a ChargingStateBox as its content and reports the battery charging
 * state id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

import kotlinx.serialization.Serializable

@Serializable
data class BatteryChargingStateDeviceObject(override val content: ChargingStateBox): SingularDeviceObject {
    override val id = DeviceObjectId.BATTERY_CHARGING_STATE
}
