/*
 * Serves step-count reads and writes over StepCountDao. getStepCount chooses among four DAO
 * queries, depending on whether the time range is unbounded and whether devices is empty, and
 * converts the rows with toLogItem into a HealthLog. saveStepCount builds a StepCountEntity tied
 * to the given interval id and inserts it.
 */
package com.galvemex.health.storage.repository

import com.galvemex.health.db.dao.StepCountDao
import com.galvemex.health.db.entity.StepCountEntity
import com.galvemex.health.db.mappers.toLogItem
import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.StepCount
import com.galvemex.health.utils.getInstant

internal class StepCountRepositoryImpl(
	private val stepCountDao: StepCountDao
) : StepCountRepository {

	override fun getStepCount(request: HealthDataRequest): HealthLog<StepCount> {
		val items = when {
			request.isUnboundTimeRange -> {
				if (request.devices.isEmpty()) {
					stepCountDao.getStepCount()
				} else {
					stepCountDao.getStepCount(request.devices)
				}
			}
			else -> {
				// An empty device set means no device filter, so only start and end limit this
				// query.
				if (request.devices.isEmpty()) {
					stepCountDao.getStepCount(request.start.getInstant(), request.end.getInstant())
				} else {
					stepCountDao.getStepCount(request.start.getInstant(), request.end.getInstant(), request.devices)
				}
			}
		}.map { it.toLogItem() }

		return HealthLog(items)
	}

	override fun saveStepCount(
		stepCount: StepCount,
		intervalId: Long
	) {
		val entity = StepCountEntity.create(stepCount, intervalId)
		stepCountDao.insertOrIgnore(entity)
	}
}
