/*
 * Stores and queries streaming-time records through StreamingTimeDao. Reads make two independent
 * choices to select a DAO query: an unbounded range or a start-to-end range, and an empty device
 * set or a listed one. The rows are then mapped into a HealthLog. The single and map overloads of
 * saveStreamingTime both create StreamingTimeEntity rows and pass them to insertOrIgnore.
 */
package com.galvemex.health.storage.repository

import com.galvemex.health.db.dao.StreamingTimeDao
import com.galvemex.health.db.entity.StreamingTimeEntity
import com.galvemex.health.db.mappers.toLogItem
import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.StreamingTime
import com.galvemex.health.utils.getInstant

internal class StreamingTimeRepositoryImpl(
	private val streamingTimeDao: StreamingTimeDao
) : StreamingTimeRepository {

	override fun getStreamingTime(request: HealthDataRequest): HealthLog<StreamingTime> {
		val items = when {
			request.isUnboundTimeRange -> {
				if (request.devices.isEmpty()) {
					streamingTimeDao.getStreamingTime()
				} else {
					streamingTimeDao.getStreamingTime(request.devices)
				}
			}
			else -> {
				if (request.devices.isEmpty()) {
					streamingTimeDao.getStreamingTime(request.start.getInstant(), request.end.getInstant())
				} else {
					streamingTimeDao.getStreamingTime(request.start.getInstant(), request.end.getInstant(), request.devices)
				}
			}
		}.map { it.toLogItem() }

		return HealthLog(items)
	}

	override fun saveStreamingTime(streamingTime: StreamingTime, intervalId: Long) {
		val entity = StreamingTimeEntity.create(streamingTime, intervalId)
		streamingTimeDao.insertOrIgnore(entity)
	}

	override fun saveStreamingTime(streamingTime: Map<Long, StreamingTime>) {
		// Each map key is an interval id and becomes the second argument to create, so a map of 3
		// entries yields 3 entities with distinct interval ids.
		val entities = streamingTime.map { StreamingTimeEntity.create(it.value, it.key) }
		streamingTimeDao.insertOrIgnore(entities)
	}
}
