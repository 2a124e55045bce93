/*
 * Only CHARGING counts as charging; DISCHARGING and UNDEFINED both give false.
 */
package com.galvemex.health.device.model

internal fun BatteryChargingState.isCharging(): Boolean {
    return this == BatteryChargingState.CHARGING
}
