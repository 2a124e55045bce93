/*
 * Declares storage for live heart rate readings: request-filtered reads, saves of one
 * TimedHeartRate per device id or batches of such pairs, and full deletion.
 */
package com.galvemex.health.storage.repository

import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.TimedHeartRate
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HeartRate

internal interface LiveHeartRateRepository {
    fun getLiveHeartRate(request: HealthDataRequest): HealthLog<HeartRate>
    fun saveLiveHeartRate(deviceId: Long, value: TimedHeartRate)
    fun saveLiveHeartRate(heartRateData: List<Pair<Long, TimedHeartRate>>)
    suspend fun deleteAll()
}
