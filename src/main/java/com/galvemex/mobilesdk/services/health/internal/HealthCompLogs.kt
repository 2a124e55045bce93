/*
 * Declares the component's log store: observables of the log features each DeviceInfo supports, a
 * synchronous read of the logs a request selects, and callback-based writing, metadata lookup and
 * deletion.
 */
package com.galvemex.mobilesdk.services.health.internal

import com.galvemex.health.MetricType
import com.galvemex.health.common.DateInterval
import com.galvemex.health.common.Result
import com.galvemex.health.component.service.sync.HealthError
import com.galvemex.health.features.HealthFeatureLog
import com.galvemex.health.log.DeleteHealthLogOptions
import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.log.HealthLogMetadata
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HealthValue
import com.galvemex.health.utils.observable.Observable

/**
 * The stored health logs and the metrics the devices log.
 */
interface HealthCompLogs {
    val devicesSupportedSyncMetrics: Observable<Map<DeviceInfo, Set<HealthFeatureLog>>>
    /**
     * Same shape as devicesSupportedSyncMetrics, but for the latest version.
     */
    val devicesSupportedSyncMetricsInLatestVersion: Observable<Map<DeviceInfo, Set<HealthFeatureLog>>>

    /**
     * Unlike the other operations it returns directly, with the logs per DeviceInfo wrapped in a
     * Result.
     */
    fun <T : HealthValue<T>> readLogs(request: HealthDataRequest): Result<Map<DeviceInfo, HealthLog<T>>>

    /**
     * The interval and metric type go with the log, and result reports success or failure.
     */
    fun <T : HealthValue<T>> writeLogs(
        log: HealthLog<T>,
        interval: DateInterval,
        metricType: MetricType,
        result: (Result<Unit>) -> Unit,
    )

    fun getHealthLogMetadata(
        metricType: MetricType,
        interval: DateInterval,
        result: (HealthLogMetadata) -> Unit,
    )

    fun deleteHealthLogs(
        mode: DeleteHealthLogOptions,
        result: ((HealthError?) -> Unit),
    )
}
