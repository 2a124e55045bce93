/*
 * Maps CHARGING to CHARGING and every other charging state to DISCHARGING.
 */
package com.galvemex.health.device

import com.galvemex.communicationtypes.generated.ChargingState
import com.galvemex.health.device.model.BatteryChargingState

internal fun ChargingState.toBatteryChargingState(): BatteryChargingState = when (this) {
    ChargingState.CHARGING -> BatteryChargingState.CHARGING
    else -> BatteryChargingState.DISCHARGING
}
