package com.galvemex.health.log

import com.galvemex.health.MetricType
import com.galvemex.health.common.DateInterval
import com.galvemex.health.model.HealthLogCacheState
import com.galvemex.health.storage.repository.HealthLogCacheStateRepository
import com.galvemex.health.utils.datetime.Interval
import org.threeten.bp.Instant

/**
 * Keeps track of which intervals of which metrics are held in the local cache.
 */
internal class HealthLogCacheStateManager(private val repository: HealthLogCacheStateRepository) {

    /**
     * Stores the state merged with every stored state it can be combined with.
     */
    suspend fun addHealthLogCacheState(state: HealthLogCacheState) {
        val combinable = repository
            .getHealthLogCacheStates(state.deviceSerial, state.type, startingBefore(state.interval), state.source)
            .filter { it.canBeCombined(state) }
        val merged = combinable.fold(state) { result, stored -> result.combine(stored) }
        repository.removeHealthLogCacheStates(combinable)
        repository.addHealthLogCacheState(merged)
    }

    /**
     * Lists the cached intervals of the metric that overlap the interval.
     */
    suspend fun checkHealthLogCacheState(type: MetricType, interval: Interval): HealthLogMetadata {
        val syncedIntervals = repository.getHealthLogCacheStates(type, startingBefore(interval))
            .filter { it.interval.overlaps(interval) }
            .map { DateInterval(it.interval) }
        return HealthLogMetadata(type, DateInterval(interval), syncedIntervals)
    }

    /**
     * The repository finds the states that start within the interval asked for, so asking from the
     * epoch also finds states that began earlier and reach into the interval.
     */
    private fun startingBefore(interval: Interval) = Interval(Instant.EPOCH, interval.end)
}
