/*
 * Converts heart rate samples to HeartRateEntity rows stored through HeartRateDao and back to
 * HealthLog items via toLogItem. Reads pick one of four DAO queries from the request, writes go
 * through insertOrIgnore, and the suspend methods handle cleanup.
 */
package com.galvemex.health.storage.repository

import com.galvemex.health.db.dao.HeartRateDao
import com.galvemex.health.db.entity.HeartRateEntity
import com.galvemex.health.db.mappers.toLogItem
import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.DeviceLogItemContext
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HeartRate
import com.galvemex.health.utils.getInstant

internal class HeartRateRepositoryImpl(private val heartRateDao: HeartRateDao) : HeartRateRepository {

    override fun getHeartRate(request: HealthDataRequest): HealthLog<HeartRate> {
        // A bounded range with devices filters by both, a bounded range alone by time, devices
        // alone by device, and neither returns every record; an unbound request with devices {3}
        // uses the device-only query.
        val heartRateRecords = if (!request.isUnboundTimeRange && request.devices.isNotEmpty()) {
            heartRateDao.getHeartRateRecords(
                request.start.getInstant(),
                request.end.getInstant(),
                request.devices.toList()
            )
        } else if (!request.isUnboundTimeRange) {
            heartRateDao.getHeartRateRecords(request.start.getInstant(), request.end.getInstant())
        } else if (request.devices.isNotEmpty()) {
            heartRateDao.getHeartRateRecords(request.devices.toList())
        } else {
            heartRateDao.getHeartRateRecords()
        }

        val heartRateItems = heartRateRecords
            .map { it.toLogItem() }
        return HealthLog(heartRateItems)
    }

    override fun saveHeartRate(data: HeartRate, context: DeviceLogItemContext, deviceId: Long) {
        val heartRateEntity = HeartRateEntity.create(data, context, deviceId)
        heartRateDao.insertOrIgnore(heartRateEntity)
    }

    override fun saveHeartRate(data: HealthLog<HeartRate>, deviceIds: List<Long>) {
        // Devices are matched to items by position: item i is saved with deviceIds[i], so
        // deviceIds needs at least as many entries as data.items.
        val heartRateEntities =
            data.items.mapIndexed { index, item -> HeartRateEntity.create(item.value, item.context, deviceIds[index]) }
        heartRateDao.insertOrIgnore(heartRateEntities)
    }

    override suspend fun containsHeartRateRecordsWithoutStartTime(): Boolean {
        return (heartRateDao.getNumberOfRecordsWithoutStartTime() != 0)
    }

    override suspend fun deleteHeartRateRecordsWithoutStartTime() {
        heartRateDao.deleteRecordsWithoutStartTime()
    }

    override suspend fun deleteAll() {
        heartRateDao.deleteAll()
    }
}
