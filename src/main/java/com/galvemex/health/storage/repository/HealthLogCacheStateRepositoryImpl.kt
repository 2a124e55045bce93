/*
 * Converts between HealthLogCacheState models and HealthLogCacheStateEntity rows and delegates
 * every query, insert and delete to HealthLogCacheStateDao; all methods suspend. Lookups pass the
 * interval's start and end to the DAO, either narrowed by device serial, type and source or
 * filtered by metric type alone, and map each returned entity back to a model. Each single-item
 * add or remove wraps its argument in a one-element list and calls the list version, so the list
 * versions hold the only DAO call for that operation.
 */
package com.galvemex.health.storage.repository

import com.galvemex.health.MetricType
import com.galvemex.health.db.dao.HealthLogCacheStateDao
import com.galvemex.health.db.entity.HealthLogCacheStateEntity
import com.galvemex.health.db.mappers.toHealthLogCacheState
import com.galvemex.health.model.HealthLogCacheState
import com.galvemex.health.model.Source
import com.galvemex.health.utils.datetime.Interval

/**
 * Implementation of [HealthLogCacheStateRepository] that uses [HealthLogCacheStateDao] to CRUD health log cache states
 * to the database.
 */
internal class HealthLogCacheStateRepositoryImpl(private val healthLogCacheStateDao: HealthLogCacheStateDao) :
    HealthLogCacheStateRepository {

    override suspend fun getHealthLogCacheStates(
        deviceSerial: String,
        type: MetricType,
        interval: Interval,
        source: Source,
    ): List<HealthLogCacheState> {
        val entities = healthLogCacheStateDao.findLogCacheStates(
            deviceSerial,
            type,
            source,
            interval.start,
            interval.end,
        )
        return entities.map { it.toHealthLogCacheState() }
    }

    override suspend fun getHealthLogCacheStates(
        type: MetricType,
        interval: Interval,
    ): List<HealthLogCacheState> {
        val entities = healthLogCacheStateDao.findLogCacheStates(type, interval.start, interval.end)
        return entities.map { it.toHealthLogCacheState() }
    }

    override suspend fun addHealthLogCacheState(state: HealthLogCacheState) =
        addHealthLogCacheStates(listOf(state))

    override suspend fun addHealthLogCacheStates(states: List<HealthLogCacheState>) {
        val entities = states.map { HealthLogCacheStateEntity.create(it) }
        healthLogCacheStateDao.insertOrIgnore(entities)
    }

    override suspend fun removeHealthLogCacheState(state: HealthLogCacheState) =
        removeHealthLogCacheStates(listOf(state))

    override suspend fun removeHealthLogCacheStates(states: List<HealthLogCacheState>) {
        val entities = states.map { HealthLogCacheStateEntity.create(it) }
        // Removal rebuilds entities from the models with the same create call used on insert, so a
        // state removed this way has to map to the same entity it was stored as.
        healthLogCacheStateDao.delete(entities)
    }

    override suspend fun removeHealthLogCacheStateById(id: String) = removeHealthLogCacheStateByIds(listOf(id))

    override suspend fun removeHealthLogCacheStateByIds(ids: List<String>) {
        // Deletes by id directly without building entities, for callers that hold only ids rather
        // than full states.
        healthLogCacheStateDao.deleteHealthLogCacheStateEntityByIds(ids)
    }

    override suspend fun deleteAll() {
        healthLogCacheStateDao.deleteAll()
    }
}
