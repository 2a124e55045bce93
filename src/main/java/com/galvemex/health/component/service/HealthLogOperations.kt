/*
 * Runs the health-log writes and deletes for the service and reports each outcome through a
 * completion callback rather than a return value. Writes are stored under Source.EXTERNAL, and
 * deletes pick the service call from the chosen option.
 */
package com.galvemex.health.component.service

import com.galvemex.health.MetricType
import com.galvemex.health.common.DateInterval
import com.galvemex.health.common.Result
import com.galvemex.health.component.service.sync.HealthError
import com.galvemex.health.extensions.messageOrEmpty
import com.galvemex.health.log.DeleteHealthLogOptions
import com.galvemex.health.model.Source
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HealthValue

/**
 * Stores a log the app wrote, split by the devices its items name, and marks the interval as cached
 * for each of them.
 */
internal suspend fun <T : HealthValue<T>> writeHealthLogCoroutine(
    log: HealthLog<T>,
    service: HealthServiceInternalImpl,
    interval: DateInterval,
    metricType: MetricType,
    completion: (Result<Unit>) -> Unit
) {
    val result: Result<Unit> = try {
        // Items are grouped by device in their original order: items from A, B, A give A with two
        // items and B with one. An empty log gives an empty map.
        val deviceLogs = log.items.groupBy { it.context.deviceInfo }.mapValues { HealthLog(it.value) }
        service.coordinator.saveHealthLog(Source.EXTERNAL, interval.interval, metricType, deviceLogs)
        Result.Success(Unit)
    } catch (e: Exception) {
        Result.Failure(HealthError.InternalFailure(e.messageOrEmpty()))
    }
    // Called outside the try, so an exception thrown by completion itself is not turned into a
    // Failure.
    completion(result)
}

internal suspend fun deleteHealthLogCoroutine(
    options: DeleteHealthLogOptions,
    service: HealthServiceInternalImpl,
    completion: (HealthError?) -> Unit
) {
    // The when covers every option, so each call ends in exactly one service delete.
    val error = when (options) {
        DeleteHealthLogOptions.ALL -> service.deleteAllHealthLogs()
        DeleteHealthLogOptions.ALL_WITH_DEVICE_REBOOT -> service.deleteAllHealthLogsWithReboot()
        DeleteHealthLogOptions.UNKNOWN_START_DATE -> service.deleteHealthLogsWithUnknownStartDate()
    }
    completion(error)
}

/**
 * Deletes all logs, as the delete without options always did.
 */
internal suspend fun deprecatedDeleteHealthLogCoroutine(
    completion: (HealthError?) -> Unit,
    service: HealthServiceInternalImpl
) {
    completion(service.deleteAllHealthLogs())
}
