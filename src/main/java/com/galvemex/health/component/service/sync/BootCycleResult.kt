package com.galvemex.health.component.service.sync

import com.galvemex.health.model.bootcycle.BootCycle
import com.galvemex.health.time.BootCycleCandidate

/**
 * The boot cycles a sync works with, and the candidates it ignores.
 */
internal data class BootCycleResult(
    val current: BootCycle,
    val previous: BootCycle?,
    val intermediate: List<BootCycle>,
    val filtered: List<BootCycleCandidate>
) {
    /**
     * Oldest first; a previous cycle that is the current one is listed once, as current.
     */
    fun toList(): List<BootCycle> =
        listOfNotNull(previous?.takeIf { it.id != current.id }) + intermediate + current
}
