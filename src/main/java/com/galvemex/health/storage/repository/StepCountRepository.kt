package com.galvemex.health.storage.repository

import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.StepCount

/**
 * Read and write access to stored step counts. Each saved value carries the SDK interval id it was
 * measured in.
 */
internal interface StepCountRepository {

	/**
	 * Get all available step count data matching the parameters in [request].
	 *
	 * If [HealthDataRequest.devices] is empty, then data from all devices is considered, otherwise only data from devices
	 * with identifiers in the array is considered.
	 */
	fun getStepCount(request: HealthDataRequest): HealthLog<StepCount>

	/**
	 * Save a newly measured [StepCount] value.
	 *
	 * @param stepCount the step count
	 * @param intervalId the sdk interval id
	 */
	fun saveStepCount(stepCount: StepCount, intervalId: Long)
}
