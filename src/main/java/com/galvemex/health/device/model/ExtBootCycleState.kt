/*
 * Pairs a boot cycle id with seconds since boot and charging state.
 */
package com.galvemex.health.device.model

internal data class ExtBootCycleState(
    val id: Long,
    val timeSinceBoot: Long,
    val state: BatteryChargingState
)
