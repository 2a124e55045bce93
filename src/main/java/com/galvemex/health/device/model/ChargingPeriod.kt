/*
 * One charging period tied to a boot cycle: start, duration and state.
 */
package com.galvemex.health.device.model

data class ChargingPeriod(
    val bootCycleId: Long,
    val startTime: Int,
    val duration: Int,
    val state: BatteryChargingState
)
