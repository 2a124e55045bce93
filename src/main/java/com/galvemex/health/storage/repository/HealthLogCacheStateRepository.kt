/*
 * Declares suspend storage for cache-state records: lookup by metric and interval, optionally
 * narrowed by device serial and source, plus single and batch add and remove.
 */
package com.galvemex.health.storage.repository

import com.galvemex.health.MetricType
import com.galvemex.health.model.HealthLogCacheState
import com.galvemex.health.model.Source
import com.galvemex.health.utils.datetime.Interval

/**
 * Stores which intervals of which metrics are held in the local cache.
 */
internal interface HealthLogCacheStateRepository {
    suspend fun getHealthLogCacheStates(
        deviceSerial: String,
        type: MetricType,
        interval: Interval,
        source: Source,
    ): List<HealthLogCacheState>

    /**
     * Takes no device serial or source to narrow the lookup by.
     */
    suspend fun getHealthLogCacheStates(type: MetricType, interval: Interval): List<HealthLogCacheState>

    suspend fun addHealthLogCacheState(state: HealthLogCacheState)

    suspend fun addHealthLogCacheStates(states: List<HealthLogCacheState>)

    suspend fun removeHealthLogCacheState(state: HealthLogCacheState)

    suspend fun removeHealthLogCacheStates(states: List<HealthLogCacheState>)

    /**
     * Removes by record id rather than by the state object.
     */
    suspend fun removeHealthLogCacheStateById(id: String)

    suspend fun removeHealthLogCacheStateByIds(ids: List<String>)

    /**
     * Clears every stored cache state.
     */
    suspend fun deleteAll()
}
