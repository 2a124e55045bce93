/*
 * Serves ambient time from a DAO: readAmbientTimeData picks the query, getRawAmbientTime maps each
 * selected row to a log item and wraps the list in a HealthLog, and both saves build entities from
 * an entry and its interval id for the DAO's insertOrIgnore.
 */
package com.galvemex.health.storage.repository

import com.galvemex.health.db.dao.AmbientTimeDao
import com.galvemex.health.db.entity.AmbientTimeEntity
import com.galvemex.health.db.mappers.toLogItem
import com.galvemex.health.db.select.AmbientTimeSelect
import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.log.AmbientTime
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.RawAmbientTime
import com.galvemex.health.utils.getInstant

internal class AmbientTimeRepositoryImpl(
    private val ambientTimeDao: AmbientTimeDao,
) : AmbientTimeRepository {

    override fun getRawAmbientTime(request: HealthDataRequest): HealthLog<RawAmbientTime> {
        val rawAmbientTimeEntries = readAmbientTimeData(request).map { it.toLogItem() }

        return HealthLog(rawAmbientTimeEntries)
    }

    override fun saveAmbientTime(ambientTime: AmbientTime, intervalId: Long) {
        ambientTimeDao.insertOrIgnore(AmbientTimeEntity.create(ambientTime, intervalId))
    }

    override fun saveAmbientTime(ambientTime: Map<Long, AmbientTime>) {
        // Map keys become interval ids; all entities are passed in one DAO call.
        ambientTimeDao.insertOrIgnore(ambientTime.map { AmbientTimeEntity.create(it.value, it.key) })
    }

    /**
     * Chooses among four DAO overloads: unbound requests ignore start and end, bound ones convert
     * both with getInstant, and an empty device set selects the overload without a device list.
     */
    private fun readAmbientTimeData(request: HealthDataRequest): List<AmbientTimeSelect> =
        if (request.isUnboundTimeRange) {
            if (request.devices.isEmpty()) ambientTimeDao.getAmbientTime()
            else ambientTimeDao.getAmbientTime(request.devices)
        } else {
            if (request.devices.isEmpty()) ambientTimeDao.getAmbientTime(getInstant(request.start), getInstant(request.end))
            else ambientTimeDao.getAmbientTime(getInstant(request.start), getInstant(request.end), request.devices)
        }
}
