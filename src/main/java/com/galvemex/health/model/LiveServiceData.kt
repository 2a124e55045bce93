package com.galvemex.health.model

import org.threeten.bp.Instant

/**
 * Pairs a boot cycle ID with an estimate of when that cycle began.
 */
data class LiveServiceData(
    /**
     * The boot cycle ID of the sensor data.
     */
    val bootCycleId: Long,
    /**
     * Approximation of the actual time when the boot cycle started.
     */
    val bootCycleStartTime: Instant,
)
