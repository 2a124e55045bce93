/*
 * Routes health data queries (raw logs, totals, averages and time breakdowns) to a per-metric
 * service picked by the request's metric type, after rejecting any type the config marks as
 * suppressed. Heart-rate and ambient-time types go to dedicated services for some operations,
 * while every other type is looked up in the services map, and a type with no entry raises
 * UnsupportedOperationException. Each service result is cast unchecked to the caller's T, which is
 * why the file suppresses that warning. Total, average and breakdown block the calling thread with
 * runBlocking, and weekly breakdowns first widen the request's range to whole weeks.
 */
@file:Suppress("UNCHECKED_CAST")

package com.galvemex.health.component.service

import com.galvemex.health.MetricType
import com.galvemex.health.component.service.ambienttime.AmbientTimeService
import com.galvemex.health.component.service.ambienttime.AmbientTimeServiceImpl
import com.galvemex.health.component.service.energy.EnergyService
import com.galvemex.health.component.service.hr.HeartRateMetricService
import com.galvemex.health.component.service.hr.HeartRateMetricServiceImpl
import com.galvemex.health.data.DataCoordinator
import com.galvemex.health.device.DeviceManager
import com.galvemex.health.features.FeatureSuppressedException
import com.galvemex.health.features.HealthComponentConfig
import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.TimeUnit
import com.galvemex.health.model.breakdown.HealthValueBreakdown
import com.galvemex.health.model.log.ActivityLevelTime
import com.galvemex.health.model.log.Distance
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HealthValue
import com.galvemex.health.model.log.StepCount
import com.galvemex.health.model.log.StreamingTime
import com.galvemex.health.utils.DateTimeUtils
import com.galvemex.health.utils.getDate
import kotlinx.coroutines.runBlocking
import org.threeten.bp.ZoneId

/**
 * The services map is keyed by metric type, and configs defaults to the shared
 * HealthComponentConfig instance, so tests can inject their own suppression rules.
 */
internal class HealthServiceDelegate constructor(
    private val services: Map<MetricType, MetricService<*>>,
    private val heartRateService: HeartRateMetricService,
    private val ambientTimeService: AmbientTimeService,
    private val configs: HealthComponentConfig = HealthComponentConfig) {
    /**
     * The suppression check runs before dispatch, so a suppressed type throws
     * FeatureSuppressedException even when no service would handle it. Only HEART_RATE and
     * AMBIENT_TIME get dedicated log calls here, while the stat operations below match the _STAT
     * types instead.
     */
    fun <T : HealthValue<T>> getHealthLog(request: HealthDataRequest): Map<DeviceInfo, HealthLog<T>> {
        checkIsMetricSuppressed(request.type)

        return when (request.type) {
            MetricType.HEART_RATE -> heartRateService.getHeartRateLog(request)
            MetricType.AMBIENT_TIME -> ambientTimeService.getAmbientTimeLog(request)
            // default log service call
            else -> services[request.type]?.getHealthLog(request) ?: throw UnsupportedOperationException()
        } as Map<DeviceInfo, HealthLog<T>>
    }

    /**
     * HEART_RATE_STAT has no branch here, so with the map built by create a heart-rate total falls
     * through to UnsupportedOperationException.
     */
    fun <T : HealthValue<T>> total(request: HealthDataRequest, isCombined: Boolean): Map<DeviceInfo, T> {
        return runBlocking {
            checkIsMetricSuppressed(request.type)

            when (request.type) {
                MetricType.AMBIENT_TIME_STAT -> ambientTimeService.total(request, isCombined)
                // default total service call
                else -> services[request.type]?.total(request, isCombined) ?: throw UnsupportedOperationException()
            } as Map<DeviceInfo, T>
        }
    }

    /**
     * Callers pass divider after isCombined, but both the ambient-time service and the generic
     * services take divider before isCombined. The value is forwarded unchanged.
     */
    fun <T : HealthValue<T>> average(request: HealthDataRequest, isCombined: Boolean, divider: Double): Map<DeviceInfo, T> {
        return runBlocking {
            checkIsMetricSuppressed(request.type)
            when (request.type) {
                MetricType.AMBIENT_TIME_STAT -> ambientTimeService.average(request, divider, isCombined)
                // default average service call
                else -> services[request.type]?.average(request, divider, isCombined) ?: throw UnsupportedOperationException()
            } as Map<DeviceInfo, T>
        }
    }

    /**
     * The request is normalized before dispatch, so every service receives the widened range. The
     * services still get the original timeUnit and zone so they can bucket the results.
     */
    fun <T : HealthValue<T>> breakdown(request: HealthDataRequest, timeUnit: TimeUnit, timeZoneId: ZoneId, isCombined: Boolean): Map<DeviceInfo, HealthValueBreakdown<T>> {
        return runBlocking {
            checkIsMetricSuppressed(request.type)
            val newRequest = normalizeBreakdownRequest(request, timeUnit, timeZoneId)
            when (newRequest.type) {
                MetricType.HEART_RATE_STAT -> heartRateService.breakdown(newRequest, timeUnit, timeZoneId, isCombined)
                MetricType.AMBIENT_TIME_STAT -> ambientTimeService.breakdown(newRequest, timeUnit, timeZoneId, isCombined)
                else -> services[newRequest.type]?.breakdown(newRequest, timeUnit, timeZoneId, isCombined) ?: throw UnsupportedOperationException()
            } as Map<DeviceInfo, HealthValueBreakdown<T>>
        }
    }

    private fun normalizeBreakdownRequest(request: HealthDataRequest, timeUnit: TimeUnit, zoneId: ZoneId): HealthDataRequest {
       return when (timeUnit) {
            is TimeUnit.Week -> {
                // For a weekly breakdown the interval is rebuilt around the configured first day
                // of week in the given zone. The builder then replaces the time range with the
                // start and end dates of that rebuilt interval, while other units keep the request
                // as is.
                val interval = DateTimeUtils.createWeekNormalizeInterval(request.interval.interval, timeUnit.firstDayOfWeek.toDayOfWeek(), zoneId)
                request.toBuilder().setTimeRange(interval.start.getDate(), interval.end.getDate()).build()
            }
           else -> request
        }
    }

    private fun checkIsMetricSuppressed(type: MetricType) {
        if (configs.isMetricSuppressed(type)) {
            throw FeatureSuppressedException()
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers use HealthServiceDelegate.create without going through
         * Companion. Heart rate and ambient time are deliberately left out of the map because they
         * have their own constructor slots.
         */
        @JvmStatic
        fun create(deviceManager: DeviceManager, dataCoordinator: DataCoordinator): HealthServiceDelegate {
            return HealthServiceDelegate(
                mapOf(
                    MetricType.USAGE_TIME to UsageTimeService(deviceManager, dataCoordinator),
                    MetricType.STEP_COUNT to MetricService<StepCount>(deviceManager, dataCoordinator),
                    MetricType.DISTANCE to MetricService<Distance>(deviceManager, dataCoordinator),
                    MetricType.STREAMING_TIME to MetricService<StreamingTime>(deviceManager, dataCoordinator),
                    MetricType.ENERGY to EnergyService(deviceManager, dataCoordinator),
                    MetricType.ACTIVITY_LEVEL_TIME to MetricService<ActivityLevelTime>(deviceManager, dataCoordinator)
                ),
                HeartRateMetricServiceImpl(deviceManager, dataCoordinator),
                AmbientTimeServiceImpl(deviceManager, dataCoordinator))
        }
    }
}
