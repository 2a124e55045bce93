package com.galvemex.health.log

import com.galvemex.health.MetricType
import com.galvemex.health.common.DateInterval
import com.galvemex.health.common.Result
import com.galvemex.health.component.service.sync.HealthError
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HealthValue

/**
 * Reads, writes and deletes health logs.
 */
interface HealthLogProviding {
    fun <T : HealthValue<T>> getHealthLog(request: HealthDataRequest): Result<Map<DeviceInfo, HealthLog<T>>>

    /**
     * Stores a log written by the app for the given interval; its items name their devices.
     */
    fun <T : HealthValue<T>> writeHealthLog(
        log: HealthLog<T>,
        interval: DateInterval,
        metricType: MetricType,
        completion: (Result<Unit>) -> Unit
    )

    fun getHealthLogMetadata(type: MetricType, interval: DateInterval, completion: (HealthLogMetadata) -> Unit)

    fun deleteHealthLog(options: DeleteHealthLogOptions, completion: (HealthError?) -> Unit)

    @Deprecated("This method is deprecated")
    fun deleteHealthLog(completion: (HealthError?) -> Unit)
}
