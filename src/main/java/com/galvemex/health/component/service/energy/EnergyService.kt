/*
 * Computes energy totals and time-bucketed breakdowns per device, and rebuilds every Energy value
 * so that its resting part is a basal metabolic rate worked out from the health profiles for the
 * matching interval. Both total and breakdown get their logs from the inherited getHealthLog, or
 * from the combiner when a combined result is asked for. Combined totals go through combinedTotal,
 * which limits the request to phone-ear devices before rationing and merging their values.
 */
package com.galvemex.health.component.service.energy

import com.galvemex.health.component.service.MetricService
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
import com.galvemex.health.model.log.Energy
import com.galvemex.health.model.combined
import com.galvemex.health.utils.HealthProfileUtils
import org.threeten.bp.ZoneId

internal class EnergyService(deviceManager: DeviceManager, dataCoordinator: DataCoordinator) :
    MetricService<Energy>(deviceManager, dataCoordinator) {

    /**
     * BMR is computed once for the whole request interval, so every device in the result gets the
     * same resting figure.
     */
    override suspend fun total(request: HealthDataRequest, isCombined: Boolean): Map<DeviceInfo, Energy> {
        val requestInterval = request.interval.interval
        val healthProfiles = dataCoordinator.getHealthProfilesWithin(requestInterval)
        val intervalBmr = HealthProfileUtils.calculateTotalBmrInInterval(requestInterval, healthProfiles)

        if (isCombined) {
            // The combined path returns early but still receives the BMR computed above.
            return combinedTotal(request, intervalBmr)
        }

        val healthLogs = getHealthLog(request).orEmpty(deviceManager.devicesInfo.toSet())
        // Item values are proportioned to the requested interval only when the range is bounded
        val rationedHealthLogs = if (request.isUnboundTimeRange) {
            healthLogs
        } else {
            healthLogs.mapValues { it.value.rationItemsValue(requestInterval) }
        }

        // numeric collapses each log into one value for request.type; the cast throws unless that
        // type yields an Energy.
        return rationedHealthLogs
            .mapValues { it.value.numeric(request.type) as Energy }
            .mapValues { it.value.createStatisticsEnergyModel(intervalBmr) }
    }

    override suspend fun breakdown(
        request: HealthDataRequest,
        timeUnit: TimeUnit,
        zoneId: ZoneId,
        isCombined: Boolean
    ): Map<DeviceInfo, HealthValueBreakdown<Energy>> {
        val requestInterval = request.interval.interval
        val healthLogs = if (isCombined) {
            combiner.getCombinedHealthLog(request)
        } else {
            getHealthLog(request).orEmpty(deviceManager.devicesInfo.toSet())
        }

        // Profiles are fetched once for the whole interval and then reused for every bucket.
        val healthProfiles = dataCoordinator.getHealthProfilesWithin(requestInterval)

        return healthLogs.mapValues { healthLog ->
            val logBreakdown = healthLog.value.breakdown(request.type, timeUnit, requestInterval, zoneId)

            // Each bucket's resting value comes from the profiles over that bucket's own interval,
            // not from a share of the whole-interval BMR.
            logBreakdown.copy(breakdownData = logBreakdown.breakdownData.map { breakdownItem ->
                val bmr = HealthProfileUtils.calculateTotalBmrInInterval(
                    breakdownItem.interval.interval,
                    healthProfiles
                )
                // The rebuilt Energy goes in as the first copy argument, so the item's other
                // fields, including its interval, are kept.
                breakdownItem.copy((breakdownItem.data as Energy).createStatisticsEnergyModel(bmr))
            })
        }
    }

    suspend fun combinedTotal(request: HealthDataRequest, intervalBmr: Int): Map<DeviceInfo, Energy> {
        val phoneEarDevices = dataCoordinator.getPhoneEarDevices().map { it.serialNumber }.toSet()
        // The caller's request is narrowed to the serial numbers of the phone-ear devices;
        // filterKeys then drops any returned entry that is not phone-ear.
        val phoneEarRequest =
            request.toBuilder().devices(phoneEarDevices).build()
        val phoneEarLogs = getHealthLog(phoneEarRequest)
            .filterKeys { it.isPhoneEar }
        val rationedLogs = if (phoneEarRequest.isUnboundTimeRange) {
            phoneEarLogs
        } else {
            phoneEarLogs.mapValues { it.value.rationItemsValue(phoneEarRequest.interval.interval) }
        }
        val healthValues = rationedLogs.mapValues { it.value.numeric(phoneEarRequest.type) as Energy }

        // When the combiner cannot define a combined device, there is no combined value and the
        // result is an empty map.
        val combinedDeviceInfo = combiner.defineCombinedDeviceValue(rationedLogs) ?: return emptyMap()
        val combined = healthValues.combined(combinedDeviceInfo, phoneEarRequest.type)

        return combined.mapValues { it.value.createStatisticsEnergyModel(intervalBmr) }
    }

    /**
     * normal, exerciseAutomatic, exerciseManual and active are kept, and calculatedResting takes
     * the second constructor position, replacing the value the log had there.
     */
    private fun Energy.createStatisticsEnergyModel(calculatedResting: Int): Energy {
        return Energy(normal, calculatedResting, exerciseAutomatic, exerciseManual, active)
    }
}
