package com.galvemex.health.model.breakdown

import com.galvemex.health.common.DateInterval
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HealthValue
import com.galvemex.health.model.log.ReconstructedTime

/**
 * Values of a fetch interval split into time slots.
 */
data class HealthValueBreakdown<T : HealthValue<T>>(
    val breakdownData: List<Item<T>>,
    val breakdownFetchInterval: DateInterval
) {
    /**
     * The value of one slot; accuracy is null for a slot without logged items.
     */
    data class Item<T : HealthValue<T>>(
        val data: T,
        val interval: DateInterval,
        val accuracy: ReconstructedTime.Accuracy?
    )
}

fun <T : HealthValue<T>> List<HealthLog.Item<T>>.filterLogZeroValues() = filterNot { it.value.isZeroValue }
