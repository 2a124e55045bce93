package com.galvemex.health.log

import com.galvemex.health.MetricType
import com.galvemex.health.common.DateInterval
import com.galvemex.health.model.HealthLogCacheState
import com.galvemex.health.storage.repository.HealthLogCacheStateRepository
import com.galvemex.health.utils.datetime.Interval

/**
 * Keeps track of which intervals of which metrics are held in the local cache.
 */
internal class HealthLogCacheStateManager(private val repository: HealthLogCacheStateRepository) {

    /**
     * Stores the state merged with every stored state it can be combined with.
     */
    suspend fun addHealthLogCacheState(state: HealthLogCacheState) {
        val combinable = repository
            .getHealthLogCacheStates(state.deviceSerial, state.type, state.interval, state.source)
            .filter { it.canBeCombined(state) }
        val merged = combinable.fold(state) { result, stored -> result.combine(stored) }
        repository.removeHealthLogCacheStates(combinable)
        repository.addHealthLogCacheState(merged)
    }

    suspend fun checkHealthLogCacheState(type: MetricType, interval: Interval): HealthLogMetadata {
        val syncedIntervals = repository.getHealthLogCacheStates(type, interval).map { DateInterval(it.interval) }
        return HealthLogMetadata(type, DateInterval(interval), syncedIntervals)
    }
}
