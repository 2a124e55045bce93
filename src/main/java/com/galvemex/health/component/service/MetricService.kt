package com.galvemex.health.component.service

import com.galvemex.health.data.DataCoordinator
import com.galvemex.health.device.DeviceManager
import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.log.extension.breakdown
import com.galvemex.health.log.extension.filterBootCycles
import com.galvemex.health.log.extension.numeric
import com.galvemex.health.log.extension.orEmpty
import com.galvemex.health.log.extension.rationItemsValue
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.TimeUnit
import com.galvemex.health.model.breakdown.HealthValueBreakdown
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HealthValue
import org.threeten.bp.ZoneId

/**
 * Base class for calculation services operating on [HealthLog] of a specific [HealthValue].
 */
internal open class MetricService<T : HealthValue<T>>(
        protected val deviceManager: DeviceManager,
        protected val dataCoordinator: DataCoordinator,
        protected val combiner: Combiner = Combiner(deviceManager, dataCoordinator)) {

    /**
     * Gets the [HealthLog] for the given request from the [DataCoordinator].
     */
    fun getHealthLog(request: HealthDataRequest): Map<DeviceInfo, HealthLog<T>> =
            dataCoordinator.getHealthLog(request)

    /**
     * Calculates the [HealthValue] from the arguments without ignoring any boot cycles.
     * If [isCombined] is true, the combined [HealthLog] of the [Combiner] is used.
     */
    open suspend fun total(request: HealthDataRequest, isCombined: Boolean): Map<DeviceInfo, T> =
            totalIgnoreBootCycles(request, isCombined, emptyList())

    /**
     * Calculates the [HealthValueBreakdown] from the arguments.
     * If [isCombined] is true, the combined [HealthLog] of the [Combiner] is used.
     */
    open suspend fun breakdown(
        request: HealthDataRequest,
        timeUnit: TimeUnit,
        zoneId: ZoneId,
        isCombined: Boolean
    ): Map<DeviceInfo, HealthValueBreakdown<T>> {

        // The breakdown receives the whole requested interval. Items are not rationed here, unlike
        // in totalIgnoreBootCycles.
        val range = request.interval.interval

        // Per-device logs are passed through orEmpty together with every device the manager knows.
        // The combined path uses the Combiner's map as it is.
        val healthLog = if (!isCombined) getHealthLog(request).orEmpty(deviceManager.devicesInfo.toSet())
        else combiner.getCombinedHealthLog(request)

        return healthLog.mapValues { (_, healthLog) -> healthLog.breakdown(request.type, timeUnit, range, zoneId) }
    }

    /**
     * Calculates the [HealthValue] of the [HealthLog] without the items of the given boot cycles.
     */
    suspend fun totalIgnoreBootCycles(
            request: HealthDataRequest,
            isCombined: Boolean,
            ignoredBootCycles: List<Long>): Map<DeviceInfo, T> {

        var healthLog = if (!isCombined) getHealthLog(request).orEmpty(deviceManager.devicesInfo.toSet())
        else combiner.getCombinedHealthLog(request)
        // An unbound time range keeps item values whole. A bound one rations them to the requested
        // interval before any boot cycles are dropped.
        if (!request.isUnboundTimeRange) healthLog = healthLog.mapValues { (_, usageTimeLog) -> usageTimeLog.rationItemsValue(request.interval.interval) }
        // An empty list skips filtering, which is the path total() always takes.
        if (ignoredBootCycles.isNotEmpty()) healthLog = healthLog.filterBootCycles(ignoredBootCycles)

        // Each device's log is reduced to one value of the requested type, so the result keeps the
        // keys of the log map.
        return healthLog.mapValues { (_, healthLog) -> healthLog.numeric(request.type) }
    }

    /**
     * Calculates the total [HealthValue] divided by the given [divider].
     */
    suspend fun average(request: HealthDataRequest, divider: Double, isCombined: Boolean): Map<DeviceInfo, T> =
            total(request, isCombined).mapValues { it.value.multiply(1 / divider) }

}
