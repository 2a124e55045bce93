/*
 * Declares storage for heart rate log items: reads filtered by a HealthDataRequest, single and
 * batch saves tied to device ids, and cleanup of all rows or of rows lacking a start time.
 */
package com.galvemex.health.storage.repository

import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.DeviceLogItemContext
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HeartRate

internal interface HeartRateRepository {
    suspend fun containsHeartRateRecordsWithoutStartTime(): Boolean
    suspend fun deleteHeartRateRecordsWithoutStartTime()
    suspend fun deleteAll()
    fun getHeartRate(request: HealthDataRequest): HealthLog<HeartRate>
    fun saveHeartRate(data: HeartRate, context: DeviceLogItemContext, deviceId: Long)
    fun saveHeartRate(data: HealthLog<HeartRate>, deviceIds: List<Long>)
}
