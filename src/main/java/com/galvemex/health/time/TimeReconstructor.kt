/*
 * Contract for turning candidates into boot cycles, with an optional previous cycle and a
 * reference instant.
 */
package com.galvemex.health.time

import com.galvemex.health.model.bootcycle.BootCycle

import org.threeten.bp.Instant

interface TimeReconstructor {
    fun reconstructBootCycles(
        currentBootCycle: BootCycle,
        previousBootCycle: BootCycle? = null,
        bootCycleCandidates: List<BootCycleCandidate>,
        currentTime: Instant = Instant.now()
    ): List<BootCycle>
}
