/*
 * Computes wearing-time totals and breakdowns like its base service, but first appends each
 * device's last known boot cycle as an extra log item when that cycle overlaps the requested
 * interval and no logged item already belongs to it. Both total and breakdown read the log through
 * getUsageTimeLogIncludingCurrent, and total also rations the items to a bound interval before
 * summing them with numeric. The top-level helpers build that item from a BootCycle, append it to
 * a new HealthLog and detect items already tied to a boot cycle id.
 */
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
import com.galvemex.health.model.DeviceLogItemContext
import com.galvemex.health.model.log.HealthValue
import com.galvemex.health.model.log.ReconstructedTime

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
        // Unlike total, the breakdown works on the log without rationing and passes the requested
        // range to breakdown instead.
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
        // An unbound time range keeps each item's full value, while a bound one rations each
        // device's items to the requested interval.
        if (!request.isUnboundTimeRange) healthLog = healthLog.mapValues { (_, usageTimeLog) -> usageTimeLog.rationItemsValue(request.interval.interval) }
        return healthLog
    }


    private suspend fun getUsageTimeLogIncludingCurrent(
            request: HealthDataRequest,
            isCombined: Boolean): Map<DeviceInfo, HealthLog<WearingTime>> {
        // Separate per-device logs are filled out by orEmpty over the set of known devices, and
        // the combined variant comes from the Combiner.
        val healthLog = if (!isCombined) getHealthLog(request).orEmpty(deviceManager.devicesInfo.toSet())
        else combiner.getCombinedHealthLog(request)

        // Adds the last known boot cycle of a device if it overlaps the request and is not logged yet
        val currentBootCycles = dataCoordinator
                .getLastKnownBootCycle(healthLog.keys.map { it.serialNumber })
        // A device with no last known boot cycle keeps its log unchanged through the elvis
        // fallback, as does a device whose cycle fails the check below.
        return healthLog.mapValues { (deviceId, log) ->
            currentBootCycles[deviceId.serialNumber]
                    ?.run {
                        // requireNotNull throws IllegalArgumentException if the boot cycle has no
                        // reconstructed start. The id check stops a cycle that is already logged
                        // from being counted twice.
                        if (Interval(requireNotNull(reconstructedTime.start), reconstructedTime.end)
                                        .overlaps(request.interval.interval)
                                && !log.containsItemOfBootCycle(id)) {
                            log.addItem(toUsageTimeItem(deviceId))
                        } else null
                    }
                    ?: log
        }
    }

}

/**
 * Copies the existing items into a new list and appends the item at the end, so the receiver's
 * item list is not modified and a new HealthLog is returned.
 */
internal fun <T : HealthValue<T>> HealthLog<T>.addItem(item: HealthLog.Item<T>): HealthLog<T> {
    val newItems = mutableListOf<HealthLog.Item<T>>()
    newItems.addAll(items)
    newItems.add(item)
    return HealthLog(newItems)
}

internal fun BootCycle.toUsageTimeItem(deviceInfo: DeviceInfo): HealthLog.Item<WearingTime> {
    val start = requireNotNull(this.reconstructedTime.start)
    // The item covers the whole discharging duration from the reconstructed start. For example, a
    // start of 10:00:00 with dischargingDuration 3600 gives an end of 11:00:00.
    val end = start.plusSeconds(dischargingDuration.toLong())
    return HealthLog.Item(
        value = WearingTime(dischargingDuration),
        context = DeviceLogItemContext(
            interval = DeviceLogItemContext.Interval(id, 0, dischargingDuration),
            reconstructedTime = ReconstructedTime.createExactInterval(start, end),
            sequenceNumber = null,
            deviceInfo = deviceInfo
        )
    )
}

/**
 * Returns true as soon as any item's context interval carries the given boot cycle id, and an
 * empty log yields false.
 */
internal fun HealthLog<WearingTime>.containsItemOfBootCycle(bootCycleId: Long): Boolean =
    items.any { it.context.interval.bootCycleId == bootCycleId }
