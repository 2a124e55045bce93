/*
 * Reads and writes energy records through EnergyDao. getEnergy chooses one of four DAO queries
 * from the request's time bounds and device set, maps each row to a log item and returns them in a
 * HealthLog. The two save paths turn Energy values into EnergyEntity rows tagged with an interval
 * id and hand them to insertOrIgnore, one at a time or as a batch built from a map keyed by
 * interval id.
 */
package com.galvemex.health.storage.repository

import com.galvemex.health.db.dao.EnergyDao
import com.galvemex.health.db.entity.EnergyEntity
import com.galvemex.health.db.mappers.toLogItem
import com.galvemex.health.db.select.EnergySelect
import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.log.Energy
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.utils.getInstant

internal class EnergyRepositoryImpl(private val energyDao: EnergyDao) : EnergyRepository {

    override fun getEnergy(request: HealthDataRequest): HealthLog<Energy> {
        // The branches are tested in order: bounded with devices, bounded without devices, then
        // unbound with devices. The else branch covers an unbound range with no devices. The
        // device collection is passed to the DAO after toList.
        val result: List<EnergySelect> = when {
            !request.isUnboundTimeRange && request.devices.isNotEmpty() -> {
                energyDao.getEnergyRecords(getInstant(request.start), getInstant(request.end), request.devices.toList())
            }

            !request.isUnboundTimeRange && request.devices.isEmpty() -> {
                energyDao.getEnergyRecords(getInstant(request.start), getInstant(request.end))
            }

            request.devices.isNotEmpty() -> {
                energyDao.getEnergyRecords(request.devices.toList())
            }

            else -> energyDao.getEnergyRecords()
        }

        val items = result.map { item -> item.toLogItem() }
        return HealthLog(items)
    }

    override fun saveEnergy(energy: Energy, intervalId: Long) {
        val energyEntity = EnergyEntity.create(energy, intervalId)
        energyDao.insertOrIgnore(energyEntity)
    }

    override fun saveEnergy(energy: Map<Long, Energy>) {
        val entities = energy.map { (intervalId, energy) -> EnergyEntity.create(energy, intervalId) }
        energyDao.insertOrIgnore(entities)
    }
}
