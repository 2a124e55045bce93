/*
 * Declares the ambient-time queries: raw per-device logs, totals, averages and time-unit
 * breakdowns, each returned as a map keyed by DeviceInfo. On the statistics methods, isCombined
 * chooses between one merged result across devices and separate results per device. Only the log
 * query is non-suspending.
 */
package com.galvemex.health.component.service.ambienttime

import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.TimeUnit
import com.galvemex.health.model.breakdown.HealthValueBreakdown
import com.galvemex.health.model.log.AmbientTime
import com.galvemex.health.model.log.AmbientTimeStatistics
import com.galvemex.health.model.log.HealthLog

import org.threeten.bp.ZoneId

interface AmbientTimeService {
    fun getAmbientTimeLog(request: HealthDataRequest): Map<DeviceInfo, HealthLog<AmbientTime>>
    suspend fun total(request: HealthDataRequest, isCombined: Boolean): Map<DeviceInfo, AmbientTimeStatistics>
    suspend fun average(
        request: HealthDataRequest,
        divider: Double,
        isCombined: Boolean
    ): Map<DeviceInfo, AmbientTimeStatistics>

    suspend fun breakdown(
        request: HealthDataRequest,
        timeUnit: TimeUnit,
        zoneId: ZoneId,
        isCombined: Boolean
    ): Map<DeviceInfo, HealthValueBreakdown<AmbientTimeStatistics>>
}
