/*
 * Reads and writes distance records through DistanceDao. getDistance picks one of four DAO queries
 * from two things: whether the request's time range is unbound and whether it names any devices.
 * It then maps each selected row to a log item and wraps the list in a HealthLog. Both save paths
 * build DistanceEntity rows tagged with an interval id and pass them to insertOrIgnore.
 */
package com.galvemex.health.storage.repository

import com.galvemex.health.db.dao.DistanceDao
import com.galvemex.health.db.entity.DistanceEntity
import com.galvemex.health.db.mappers.toLogItem
import com.galvemex.health.db.select.DistanceSelect
import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.log.Distance
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.utils.getInstant

internal class DistanceRepositoryImpl(private val distanceDao: DistanceDao) : DistanceRepository {

    override fun getDistance(request: HealthDataRequest): HealthLog<Distance> {
        val result = mutableListOf<DistanceSelect>()

        // An unbound range never reads start or end, so getInstant only runs for bounded requests.
        if (request.isUnboundTimeRange) {
            if (request.devices.isEmpty()) {
                result += distanceDao.getDistance()
            } else {
                result += distanceDao.getDistance(request.devices)
            }
        } else if (request.devices.isEmpty()) {
            result += distanceDao.getDistance(getInstant(request.start), getInstant(request.end))
        } else {
            result += distanceDao.getDistance(getInstant(request.start), getInstant(request.end), request.devices)
        }

        val items = result.map { item -> item.toLogItem() }
        return HealthLog(items)
    }

    override fun saveDistance(distance: Distance, intervalId: Long) {
        val distanceEntity = DistanceEntity.create(distance, intervalId)
        distanceDao.insertOrIgnore(distanceEntity)
    }

    override fun saveDistance(distance: Map<Long, Distance>) {
        // Each map key becomes the interval id of its entity, so one call can carry at most one
        // distance per interval id.
        val entities = distance.map { (intervalId, distance) -> DistanceEntity.create(distance, intervalId) }
        distanceDao.insertOrIgnore(entities)
    }
}
