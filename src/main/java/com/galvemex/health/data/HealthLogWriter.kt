package com.galvemex.health.data

import com.galvemex.health.MetricType
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.Source
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HealthValue
import com.galvemex.health.utils.datetime.Interval

/**
 * Health log writer interface.
 */
internal interface HealthLogWriter {
    /**
     * Stores the logs and marks the interval of the metric as cached for each device.
     */
    suspend fun <T : HealthValue<T>> saveHealthLog(
        source: Source,
        interval: Interval,
        metricType: MetricType,
        deviceLogs: Map<DeviceInfo, HealthLog<T>>,
    )

    suspend fun deleteHealthLogs()
}
