package com.galvemex.health.storage.repository

import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.log.Energy
import com.galvemex.health.model.log.HealthLog

/**
 * Storage for energy logs, with the same request lookup and the same two save forms as distance.
 */
interface EnergyRepository {

    /**
     * Gets energy for a given request.
     *
     * @param request request to get the energy for.
     */
    fun getEnergy(request: HealthDataRequest): HealthLog<Energy>

    /**
     * Saves energy to the database.
     */
    fun saveEnergy(energy: Energy, intervalId: Long)

    /**
     * Saves energy to the database.
     */
    fun saveEnergy(energy: Map<Long, Energy>)
}
