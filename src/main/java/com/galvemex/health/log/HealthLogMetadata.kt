/*
 * Classifies how far the synced date intervals for one metric cover a requested interval.
 */
package com.galvemex.health.log

import com.galvemex.health.MetricType
import com.galvemex.health.common.DateInterval

/**
 * @suppress
 */
data class HealthLogMetadata(
    val metric: MetricType,
    val interval: DateInterval,
    val syncedDateIntervals: List<DateInterval>
) {

    enum class SyncStatus {
        COMPLETE,
        PARTIAL,
        NONE
    }

    fun getSyncStatus(): SyncStatus {
        return when {
            syncedDateIntervals.isEmpty() -> SyncStatus.NONE
            // Needs one synced interval containing the whole request; pieces that jointly cover
            // it, or ones not overlapping it at all, still give PARTIAL.
            containsInterval(syncedDateIntervals, interval) -> SyncStatus.COMPLETE
            else -> SyncStatus.PARTIAL
        }
    }

    private fun containsInterval(list: List<DateInterval>, interval: DateInterval): Boolean {
        return list.any { it.interval.contains(interval.interval) }
    }

}
