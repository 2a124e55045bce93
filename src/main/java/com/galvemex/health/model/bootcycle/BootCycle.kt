package com.galvemex.health.model.bootcycle

import com.galvemex.health.model.log.ReconstructedTime

/**
 * One run of a device from boot to the next boot, split into seconds charging and discharging.
 */
data class BootCycle(
    val id: Long,
    val reconstructedTime: ReconstructedTime,
    val chargingDuration: Int,
    val dischargingDuration: Int
) {
    val totalDuration: Int
        get() = chargingDuration + dischargingDuration
}
