/*
 * Reads ambient time for a health data request as a HealthLog of RawAmbientTime, and saves
 * AmbientTime entries tied to an interval id, singly or as an id-keyed map.
 */
package com.galvemex.health.storage.repository

import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.log.AmbientTime
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.RawAmbientTime

internal interface AmbientTimeRepository {

    fun getRawAmbientTime(request: HealthDataRequest): HealthLog<RawAmbientTime>

    fun saveAmbientTime(ambientTime: AmbientTime, intervalId: Long)

    fun saveAmbientTime(ambientTime: Map<Long, AmbientTime>)
}
