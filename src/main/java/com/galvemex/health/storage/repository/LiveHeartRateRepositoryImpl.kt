/*
 * Reads and writes live heart-rate records through LiveHeartRateDao. Reads pick one of four DAO
 * queries, depending on whether the request has a bounded time range and whether it lists devices,
 * and map each row with toLogItem into a HealthLog. Writes turn device ids and TimedHeartRate
 * readings into LiveHeartRateEntity rows before passing them to insertOrIgnore.
 */
package com.galvemex.health.storage.repository

import com.galvemex.health.db.dao.LiveHeartRateDao
import com.galvemex.health.db.entity.LiveHeartRateEntity
import com.galvemex.health.db.mappers.toLogItem
import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.TimedHeartRate
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HeartRate
import com.galvemex.health.utils.getInstant

internal class LiveHeartRateRepositoryImpl(
	private val liveHeartRateDao: LiveHeartRateDao
) : LiveHeartRateRepository {

	override fun getLiveHeartRate(request: HealthDataRequest): HealthLog<HeartRate> {
		val items = when {
			// The branch order matters: a bounded range with a device list, such as start to end
			// plus devices {3}, must match here before the range-only branch below, which would
			// otherwise return rows from every device.
			!request.isUnboundTimeRange && request.devices.isNotEmpty() -> liveHeartRateDao.getLiveHeartRateRecords(
				request.start.getInstant(), request.end.getInstant(), request.devices.toList()
			)
			!request.isUnboundTimeRange -> {
				liveHeartRateDao.getLiveHeartRateRecords(request.start.getInstant(), request.end.getInstant())
			}
			request.devices.isNotEmpty() -> liveHeartRateDao.getLiveHeartRateRecords(request.devices.toList())
			else -> liveHeartRateDao.getLiveHeartRateRecords()
		}.map { it.toLogItem() }

		return HealthLog(items)
	}

	override fun saveLiveHeartRate(deviceId: Long, value: TimedHeartRate) {
		val entity = LiveHeartRateEntity.create(deviceId, value.heartRate, value.measurementTime)
		liveHeartRateDao.insertOrIgnore(entity)
	}

	/**
	 * In each Pair, first is the device id and second is the reading, so a list of 2 pairs
	 * produces 2 entities that are inserted in a single call.
	 */
	override fun saveLiveHeartRate(heartRateData: List<Pair<Long, TimedHeartRate>>) {
		val entities = heartRateData.map {
			LiveHeartRateEntity.create(it.first, it.second.heartRate, it.second.measurementTime)
		}

		liveHeartRateDao.insertOrIgnore(entities)
	}

	override suspend fun deleteAll() {
		liveHeartRateDao.deleteAll()
	}
}
