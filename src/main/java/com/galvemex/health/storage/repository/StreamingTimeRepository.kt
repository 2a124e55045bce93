package com.galvemex.health.storage.repository

import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.StreamingTime

/**
 * Access to stored streaming time. The map overload uses interval ids as keys, so it can hold only
 * one value per interval in a single call.
 */
internal interface StreamingTimeRepository {

	/**
	 * Get all available streaming time data matching the parameters in [request].
	 *
	 * If [HealthDataRequest.devices] is empty, then data from all devices is considered, otherwise only data from devices
	 * with identifiers in the array are considered.
	 */
	fun getStreamingTime(request: HealthDataRequest): HealthLog<StreamingTime>

	/**
	 * Save newly measured streaming time value.
	 *
	 * @param streamingTime the streaming time.
	 * @param intervalId the sdk interval id
	 */
	fun saveStreamingTime(streamingTime: StreamingTime, intervalId: Long)

	/**
	 * Save newly measured streaming time values.
	 *
	 * @param streamingTime the map of streaming time values with sdk interval id as key.
	 */
	fun saveStreamingTime(streamingTime: Map<Long, StreamingTime>)
}
