/*
 * Builds a time span from the boot moment (now minus timeSinceBoot seconds) up to now; passing a
 * fixed now makes the result repeatable.
 */
package com.galvemex.health.device.model

import com.galvemex.health.model.log.ReconstructedTime

import org.threeten.bp.Instant

internal fun ExtBootCycleState.getReconstructedTime(now: Instant = Instant.now()): ReconstructedTime {
    val exactTime = now.minusSeconds(timeSinceBoot)

    return ReconstructedTime.createExactInterval(exactTime, now)
}
