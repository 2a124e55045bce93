package com.galvemex.health.data

import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HealthValue

/**
 * Health log reader interface.
 */
internal interface HealthLogReader {
    /**
     * Query health logs for the given [request].
     *
     * @param request health data request describing the requested data
     *
     * @return a map of [HealthLog] per [DeviceInfo]
     */
    fun <T : HealthValue<T>> getHealthLog(
        request: HealthDataRequest
    ): Map<DeviceInfo, HealthLog<T>>
}
