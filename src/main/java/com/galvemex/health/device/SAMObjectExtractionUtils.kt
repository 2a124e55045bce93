/*
 * Takes the first BATTERY_CHARGING_STATE response and returns its charging state; throws
 * NoSuchElementException when the list holds no such response.
 */
package com.galvemex.health.device

import com.galvemex.communicationtypes.generated.BatteryChargingStateDeviceObject
import com.galvemex.communicationtypes.generated.ChargingState
import com.galvemex.communicationtypes.generated.DeviceObjectId
import com.galvemex.health.extensions.getDeviceResponseObject
import com.galvemex.mobilecore.ObjectResponse

internal fun List<ObjectResponse>.samBatteryChargingState(): ChargingState {
    return getDeviceResponseObject<BatteryChargingStateDeviceObject>(DeviceObjectId.BATTERY_CHARGING_STATE)
        .first()
        .let { it as BatteryChargingStateDeviceObject }
        .content
        .chargingState
}
