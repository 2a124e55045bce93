package com.galvemex.health.storage.repository

import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.DeviceLogItemContext
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.WearingTime

/**
 * Usage time is stored as WearingTime together with the context it was recorded in and its device
 * id.
 */
internal interface UsageTimeRepository {

	/**
	 * Get all available usage time data matching the parameters in [request].
	 *
	 * If [HealthDataRequest.devices] is empty, then data from all devices is considered, otherwise only data from devices
	 * with identifiers in the array is considered.
	 */
	fun getUsageTime(request: HealthDataRequest): HealthLog<WearingTime>

	/**
	 * Save newly measured usage time value.
	 *
	 * @param wearingTime the usage time.
	 * @param context the context, in which the data was recorded.
	 * @param deviceId the device id
	 */
	fun saveUsageTime(wearingTime: WearingTime, context: DeviceLogItemContext, deviceId: Long)

	/**
	 * Check, if records without usage time start time exist.
	 *
	 * @return `true`, if records without start time exist, `false` otherwise
	 */
	suspend fun containsUsageTimeRecordsWithoutStartTime(): Boolean

	suspend fun deleteUsageTimeRecordsWithoutStartTime()

	/**
	 * Clears all stored usage time, whatever the device or start time.
	 */
	suspend fun deleteAll()
}
