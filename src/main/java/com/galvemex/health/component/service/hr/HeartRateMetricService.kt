/*
 * Declares the contract for heart-rate services: fetching raw heart-rate logs per device, and
 * breaking them down by time unit and zone into per-device heart-rate range values, optionally
 * combined. Only breakdown is a suspend function.
 */
package com.galvemex.health.component.service.hr

import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.TimeUnit
import com.galvemex.health.model.breakdown.HealthValueBreakdown
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HeartRate
import com.galvemex.health.model.log.HeartRateRanges
import org.threeten.bp.ZoneId

internal interface HeartRateMetricService {

    fun getHeartRateLog(request: HealthDataRequest): Map<DeviceInfo, HealthLog<HeartRate>>

    suspend fun breakdown(
        request: HealthDataRequest,
        timeUnit: TimeUnit,
        zoneId: ZoneId,
        isCombined: Boolean
    ): Map<DeviceInfo, HealthValueBreakdown<HeartRateRanges>>
}
