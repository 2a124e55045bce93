/*
 * Backs usage-time (WearingTime) storage with UsageTimeDao. getUsageTime routes a request to one
 * of four DAO queries, depending on whether the range is bounded and whether devices are listed,
 * and maps the results into a HealthLog. saveUsageTime builds a UsageTimeEntity from the reading,
 * the context it was recorded in, and the device id. The suspend methods count or delete records
 * that have no start time, or delete all records.
 */
package com.galvemex.health.storage.repository

import com.galvemex.health.db.dao.UsageTimeDao
import com.galvemex.health.db.entity.UsageTimeEntity
import com.galvemex.health.db.mappers.toLogItem
import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.DeviceLogItemContext
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.WearingTime
import com.galvemex.health.utils.getInstant

internal class UsageTimeRepositoryImpl(
	private val usageTimeDao: UsageTimeDao
) : UsageTimeRepository {

	override fun getUsageTime(request: HealthDataRequest): HealthLog<WearingTime> {
		val items = when {
			request.isUnboundTimeRange -> {
				if (request.devices.isEmpty()) {
					usageTimeDao.getUsageTime()
				} else {
					usageTimeDao.getUsageTime(request.devices)
				}
			}
			else -> {
				if (request.devices.isEmpty()) {
					usageTimeDao.getUsageTime(request.start.getInstant(), request.end.getInstant())
				} else {
					usageTimeDao.getUsageTime(request.start.getInstant(), request.end.getInstant(), request.devices)
				}
			}
		}.map { it.toLogItem() }

		return HealthLog(items)
	}

	override fun saveUsageTime(
		wearingTime: WearingTime,
		context: DeviceLogItemContext,
		deviceId: Long
	) {
		val entity = UsageTimeEntity.create(wearingTime, context, deviceId)
		usageTimeDao.insertOrIgnore(entity)
	}

	/**
	 * Any count other than 0, such as 1, reports true, and only a count of 0 gives false.
	 */
	override suspend fun containsUsageTimeRecordsWithoutStartTime(): Boolean =
		usageTimeDao.getNumberOfRecordsWithoutStartTime() != 0

	override suspend fun deleteUsageTimeRecordsWithoutStartTime() {
		usageTimeDao.deleteRecordsWithoutStartTime()
	}

	override suspend fun deleteAll() {
		usageTimeDao.deleteAll()
	}
}
