/*
 * Answers ambient-time queries by fetching raw per-device logs from DataCoordinator and converting
 * each item while keeping its context. The statistics paths turn raw items into
 * AmbientTimeStatistics, ration them to the requested interval when the range is bounded, then
 * reduce them by the request type. Combined totals use only phone-ear devices and are merged
 * through Combiner. Combined breakdowns take Combiner's combined log instead. average reuses total
 * and only rescales its result.
 */
package com.galvemex.health.component.service.ambienttime

import com.galvemex.health.component.service.Combiner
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
import com.galvemex.health.model.log.AmbientTime
import com.galvemex.health.model.log.AmbientTimeStatistics
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.RawAmbientTime
import com.galvemex.health.model.combined

import org.threeten.bp.ZoneId

/**
 * By default, combiner is built from the same DeviceManager and DataCoordinator, so the per-device
 * and combined paths read the same sources.
 */
internal class AmbientTimeServiceImpl(
    private val deviceManager: DeviceManager,
    private val dataCoordinator: DataCoordinator,
    private val combiner: Combiner = Combiner(deviceManager, dataCoordinator)
) : AmbientTimeService {

    override fun getAmbientTimeLog(request: HealthDataRequest): Map<DeviceInfo, HealthLog<AmbientTime>> =
        getRawAmbientTimeLog(request, orEmpty = false).mapValues {
            toAmbientTimeLog(it.value)
        }

    override suspend fun total(request: HealthDataRequest, isCombined: Boolean): Map<DeviceInfo, AmbientTimeStatistics> =
        if (!isCombined) {
            // With orEmpty set to true, every device known to deviceManager gets an entry, even
            // one without items.
            var ambientTimeLog = getRawAmbientTimeLog(request, orEmpty = true)
                .mapValues { toAmbientTimeStatisticsLog(it.value) }
            // Values are rationed only for a bounded time range; an unbounded request keeps each
            // item's value whole.
            if (!request.isUnboundTimeRange) {
                ambientTimeLog = ambientTimeLog.mapValues { it.value.rationItemsValue(request.interval.interval) }
            }
            ambientTimeLog.mapValues { it.value.numeric(request.type) }
        } else {
            combinedTotal(request)
        }

    override suspend fun average(
        request: HealthDataRequest,
        divider: Double,
        isCombined: Boolean
    ): Map<DeviceInfo, AmbientTimeStatistics> = total(request, isCombined)
        .mapValues { it.value.multiply(1 / divider) }

    override suspend fun breakdown(
        request: HealthDataRequest,
        timeUnit: TimeUnit,
        zoneId: ZoneId,
        isCombined: Boolean
    ): Map<DeviceInfo, HealthValueBreakdown<AmbientTimeStatistics>> {
        val interval = request.interval.interval
        val breakdownLog = if (!isCombined) {
            getRawAmbientTimeLog(request, orEmpty = true)
        } else {
            // The combined log goes through the same statistics conversion and breakdown as the
            // per-device logs.
            combiner.getCombinedHealthLog(request)
        }.mapValues { toAmbientTimeStatisticsLog(it.value) }

        return breakdownLog.mapValues { it.value.breakdown(request.type, timeUnit, interval, zoneId) }
    }

    private suspend fun combinedTotal(request: HealthDataRequest): Map<DeviceInfo, AmbientTimeStatistics> {
        // The request is narrowed to phone-ear serial numbers, and the result is filtered again on
        // isPhoneEar by key.
        val devices = dataCoordinator.getPhoneEarDevices()
            .map { it.serialNumber }.toSet()
        val filteredRequest = request.toBuilder().devices(devices).build()

        val ambientTimeLogs = getRawAmbientTimeLog(filteredRequest, false)
            .filterKeys { it.isPhoneEar }
            .mapValues { toAmbientTimeStatisticsLog(it.value) }

        val rationedAmbientTimeLog = if (!filteredRequest.isUnboundTimeRange) {
            ambientTimeLogs.mapValues { it.value.rationItemsValue(filteredRequest.interval.interval) }
        } else {
            ambientTimeLogs
        }

        val ambientTimeStatistics = rationedAmbientTimeLog.mapValues { it.value.numeric(filteredRequest.type) }
        // If Combiner yields no combined device, there is nothing to merge into, so an empty map
        // is returned.
        val combinedDevice = combiner.defineCombinedDeviceValue(rationedAmbientTimeLog) ?: return emptyMap()

        return ambientTimeStatistics.combined(combinedDevice, filteredRequest.type)
    }

    private fun getRawAmbientTimeLog(
        request: HealthDataRequest,
        orEmpty: Boolean
    ): Map<DeviceInfo, HealthLog<RawAmbientTime>> =
        dataCoordinator.getHealthLog<RawAmbientTime>(request)
            .run {
                if (orEmpty) {
                    // Passes the full set of known devices to orEmpty, so devices missing from the
                    // coordinator's result still get an entry.
                    orEmpty(deviceManager.devicesInfo.toSet())
                } else {
                    this
                }
            }

    private fun toAmbientTimeLog(healthLog: HealthLog<RawAmbientTime>): HealthLog<AmbientTime> =
        healthLog.items.map { it.run { HealthLog.Item(value.toAmbientTime(), context) } }.let(::HealthLog)

    private fun toAmbientTimeStatisticsLog(healthLog: HealthLog<RawAmbientTime>): HealthLog<AmbientTimeStatistics> =
        healthLog.items.map { it.run { HealthLog.Item(value.toAmbientTimeStatistics(context.interval.duration), context) } }
            .let(::HealthLog)
}
