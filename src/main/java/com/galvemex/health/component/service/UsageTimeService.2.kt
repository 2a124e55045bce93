package com.galvemex.health.component.service

import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.DeviceLogItemContext
import com.galvemex.health.model.bootcycle.BootCycle
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HealthValue
import com.galvemex.health.model.log.ReconstructedTime
import com.galvemex.health.model.log.WearingTime

/**
 * Builds a new log with the item appended last; the receiver's list is never modified.
 */
internal fun <T : HealthValue<T>> HealthLog<T>.addItem(item: HealthLog.Item<T>): HealthLog<T> {
    val newItems = mutableListOf<HealthLog.Item<T>>()
    newItems.addAll(items)
    newItems.add(item)
    return HealthLog(newItems)
}

internal fun BootCycle.toUsageTimeItem(deviceInfo: DeviceInfo): HealthLog.Item<WearingTime> {
    // Throws IllegalArgumentException when the boot cycle has no reconstructed start.
    val start = requireNotNull(this.reconstructedTime.start)
    // End is the start plus the discharging duration in seconds; a start of 10:00:00 with 3600
    // gives 11:00:00.
    val end = start.plusSeconds(dischargingDuration.toLong())
    return HealthLog.Item(
        value = WearingTime(dischargingDuration),
        context = DeviceLogItemContext(
            interval = DeviceLogItemContext.Interval(id, 0, dischargingDuration),
            reconstructedTime = ReconstructedTime.createExactInterval(start, end),
            adjustment = null,
            deviceInfo = deviceInfo
        )
    )
}

internal fun HealthLog<WearingTime>.containsItemOfBootCycle(bootCycleId: Long): Boolean =
    items.any { it.context.interval.bootCycleId == bootCycleId }
