/*
 * Keeps boot cycles in a DAO and caches them in memory by id. addBootCycle upserts:
 * isBootCycleKnown checks the cache, then the DAO, caching any hit, and so decides between update
 * and insert before the cycle is cached. Reads by id check the cache first and fall back to the
 * DAO, caching what they load, while last-known lookups go straight to the DAO and leave the cache
 * alone. clearBootCycles empties only the cache.
 */
package com.galvemex.health.storage.repository

import com.galvemex.health.db.dao.BootCycleDao
import com.galvemex.health.db.entity.BootCycleEntity
import com.galvemex.health.db.mappers.toBootCycle
import com.galvemex.health.model.bootcycle.BootCycle
import timber.log.Timber

internal class BootCycleRepositoryImpl(
    private val bootCycleDao: BootCycleDao,
) : BootCycleRepository {

    private val bootCycleMap = mutableMapOf<Long, BootCycle>()

    override fun addBootCycle(bootCycle: BootCycle, device: String) {
        val bootCycleEntity = BootCycleEntity.create(bootCycle, device)
        // The entity's id is checked; isBootCycleKnown may already have loaded and cached the
        // stored cycle, which is overwritten in the cache below.
        if (isBootCycleKnown(bootCycleEntity.id)) {
            bootCycleDao.update(bootCycleEntity)
            Timber.d("BootCycle with id = ${bootCycle.id} already saved, updating item")
        } else {
            bootCycleDao.insert(bootCycleEntity)
            Timber.d("Inserting BootCycle with id = $bootCycle")
        }
        // Caching after either branch lets later reads by this id skip the DAO.
        bootCycleMap[bootCycle.id] = bootCycle
    }

    override fun addAll(bootCycles: Map<String, List<BootCycle>>) =
        bootCycles.forEach { bootCyclesOfDevice ->
            bootCyclesOfDevice.value.forEach { addBootCycle(it, bootCyclesOfDevice.key) }
        }

    override fun getBootCycle(bootCycleId: Long): BootCycle? {
        return bootCycleMap[bootCycleId] ?: getAndCacheBootCycle(bootCycleId)
    }

    override fun getBootCycles(ids: List<Long>): List<BootCycle> {
        val bootCycles = mutableListOf<BootCycle>()
        ids.forEach { bootCycleId ->
            bootCycleMap[bootCycleId]?.let(bootCycles::add)
        }
        // Ids with no cached entry, e.g. ids [1, 2, 3] with only 2 cached leave [1, 3] for a
        // single DAO query.
        val idsNotInMap = ids.minus(bootCycles.map { it.id })
        if (idsNotInMap.isNotEmpty()) {
            val bootCycleEntities = bootCycleDao.getBootCyclesById(idsNotInMap)
            val installationsFromDb = bootCycleEntities.map(BootCycleEntity::toBootCycle)
            installationsFromDb.forEach { installation ->
                bootCycleMap[installation.id] = installation
                bootCycles.add(installation)
            }
        }
        return bootCycles
    }

    override fun isBootCycleKnown(bootCycleId: Long): Boolean {
        return bootCycleMap[bootCycleId] != null || getAndCacheBootCycle(bootCycleId) != null
    }

    override fun getLastKnownBootCycle(ofDevice: String): BootCycle? {
        return bootCycleDao.getLastKnownBootCycle(ofDevice)?.toBootCycle()
    }

    override suspend fun getLastKnownBootCycle(ofDevices: List<String>): Map<String, BootCycle> =
        bootCycleDao.getLastKnownBootCycle(ofDevices).associate { it.deviceSerial to it.toBootCycle() }

    override fun clearBootCycles() = bootCycleMap.clear()

    /**
     * Reads a boot cycle entity from db and maps it to the corresponding boot cycle. Inserts the boot cycle into the boot cycle map.
     * Returns null, if there is no such entity in the db or the entity does not have a fitting boot cycle.
     */
    private fun getAndCacheBootCycle(bootCycleId: Long): BootCycle? {
        return bootCycleDao.getBootCycleById(bootCycleId)?.toBootCycle()?.also {
            bootCycleMap[it.id] = it
        }
    }

    /**
     * Returns the map itself typed as read-only, so the caller sees later cache changes.
     */
    fun getBootCycleCache(): Map<Long, BootCycle> = bootCycleMap
}
