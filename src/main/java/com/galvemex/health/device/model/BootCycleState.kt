package com.galvemex.health.device.model

/**
 * The device's current boot cycle and the seconds since it booted.
 */
internal data class BootCycleState(
    val bootCycleId: Long,
    val timeSinceBoot: Long
)
