/*
 * Models boot cycles awaiting time reconstruction: Exact carries a known start instant,
 * Approximate only its charging and discharging times.
 */
package com.galvemex.health.time

import org.threeten.bp.Instant

sealed interface BootCycleCandidate {
    val id: Long
    val chargingTime: Int
    val dischargingTime: Int
    /**
     * Summed length; the reconstructor adds it to instants as seconds.
     */
    val duration: Int get() = chargingTime + dischargingTime

    data class Exact(
        override val id: Long,
        override val chargingTime: Int,
        override val dischargingTime: Int,
        val startTime: Instant
    ) : BootCycleCandidate

    data class Approximate(
        override val id: Long,
        override val chargingTime: Int,
        override val dischargingTime: Int
    ) : BootCycleCandidate
}
