package com.galvemex.health.component.service

import com.galvemex.health.data.DataCoordinator
import com.galvemex.health.device.DeviceManager
import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.log.extension.breakdown
import com.galvemex.health.log.extension.numeric
import com.galvemex.health.log.extension.orEmpty
import com.galvemex.health.log.extension.rationItemsValue
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.TimeUnit
import com.galvemex.health.model.breakdown.HealthValueBreakdown
import com.galvemex.health.model.bootcycle.BootCycle
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.WearingTime
import com.galvemex.health.utils.datetime.Interval
import org.threeten.bp.ZoneId

/**
 * Calculation service for [HealthLog] of [WearingTime] additionally respecting [BootCycle]s of devices.
 */
internal class UsageTimeService(
        deviceManager: DeviceManager,
        dataCoordinator: DataCoordinator)
    : MetricService<WearingTime>(deviceManager, dataCoordinator) {

    /**
     * Gets the total [WearingTime] for the given request.
     */
    override suspend fun total(request: HealthDataRequest, isCombined: Boolean) =
            rationalizedUsageTimeLogIncludingCurrent(request, isCombined)
                    .mapValues { (_, log) -> log.numeric(request.type) }

    /**
     * Gets the [HealthValueBreakdown] for the given request.
     */
    override suspend fun breakdown(
        request: HealthDataRequest,
        timeUnit: TimeUnit,
        zoneId: ZoneId,
        isCombined: Boolean
    ): Map<DeviceInfo, HealthValueBreakdown<WearingTime>> {

        val range = request.interval.interval
        // The current boot cycle is included as in total(), but items are not rationed to the
        // interval before the breakdown.
        return getUsageTimeLogIncludingCurrent(request, isCombined).mapValues { (_, log) ->
            log.breakdown(
                request.type, timeUnit, range, zoneId
            )
        }
    }

    /**
     * Gets the [HealthLog] of time including the last known [BootCycle],
     * rationalized to the requested interval if the time range is bound.
     */
    suspend fun rationalizedUsageTimeLogIncludingCurrent(request: HealthDataRequest, isCombined: Boolean): Map<DeviceInfo, HealthLog<WearingTime>> {
        var healthLog = getUsageTimeLogIncludingCurrent(request, isCombined)
        // Rationing happens after the current boot cycle is added, so that cycle's item is cut to
        // the interval too.
        if (!request.isUnboundTimeRange) healthLog = healthLog.mapValues { (_, usageTimeLog) -> usageTimeLog.rationItemsValue(request.interval.interval) }
        return healthLog
    }


    private suspend fun getUsageTimeLogIncludingCurrent(
            request: HealthDataRequest,
            isCombined: Boolean): Map<DeviceInfo, HealthLog<WearingTime>> {
        val healthLog = if (!isCombined) orEmpty(getHealthLog(request), deviceManager.devicesInfo.toSet())
        else combiner.getCombinedHealthLog(request)

        // Adds the last known boot cycle of a device if it overlaps the request and is not logged yet
        val currentBootCycles = dataCoordinator
                .getLastKnownBootCycle(healthLog.keys.map { it.serialNumber })
        // Devices with no last known boot cycle keep their log unchanged through the elvis
        // fallback.
        return healthLog.mapValues { (deviceId, log) ->
            currentBootCycles[deviceId.serialNumber]
                    ?.run {
                        // A missing reconstructed start throws here. The cycle is added only when
                        // it overlaps the requested interval and the log holds no item with its
                        // id, so an already logged cycle is never counted twice.
                        if (Interval(requireNotNull(reconstructedTime.start), reconstructedTime.end)
                                        .overlaps(request.interval.interval)
                                && !log.containsItemOfBootCycle(id)) {
                            // The else branch yields null, so a cycle that is not added falls back
                            // to the original log.
                            log.addItem(toUsageTimeItem(deviceId))
                        } else null
                    }
                    ?: log
        }
    }

}
