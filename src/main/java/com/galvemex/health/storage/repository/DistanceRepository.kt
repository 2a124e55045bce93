package com.galvemex.health.storage.repository

import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.log.Distance
import com.galvemex.health.model.log.HealthLog

/**
 * Storage for distance logs. Both save forms tie each distance to an interval id. The map form
 * uses the map keys as those ids.
 */
interface DistanceRepository {

    /**
     * Gets distance for a given request.
     *
     * @param request request to get the distance for.
     */
    fun getDistance(request: HealthDataRequest): HealthLog<Distance>

    /**
     * Saves distance to the database.
     */
    fun saveDistance(distance: Distance, intervalId: Long)

    /**
     * Saves distance to the database.
     */
    fun saveDistance(distance: Map<Long, Distance>)
}
