/*
 * Mirrors the component's per-device sync metrics into devicesSupportedMetrics. The registration
 * made at construction rekeys each DeviceInfo by serial number and converts each HealthFeatureLog
 * to a HealthStatisticsMetric. Updates go through the service handler. It follows
 * devicesSupportedSyncMetrics, not the latest-version observable, and dispose ends the
 * registration.
 */
package com.galvemex.mobilesdk.services.health.internal

import com.galvemex.health.features.HealthFeatureLog
import com.galvemex.health.utils.observable.ObserverToken
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.internal.asyncCond
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.health.HealthStatisticsMetric
import com.galvemex.mobilesdk.services.health.HealthSyncProvider

/**
 * Follows the metrics that the component synchronises for each device.
 */
internal class HealthSyncProviderImpl(
    serviceImpl: HealthServiceImpl,
    healthCompLogs: HealthCompLogs,
    @Suppress("UNUSED_PARAMETER") devices: Set<PairedDevice>
) : HealthSyncProvider {
    /**
     * The same handler and logger as the service are used, so updates are ordered with the
     * service's other work.
     */
    private val handler = serviceImpl.handler

    /**
     * Starts as an empty map; only the registration below writes it.
     */
    override val devicesSupportedMetrics: Observable<Map<String, Set<HealthStatisticsMetric>>> =
        Observable(mapOf(), handler, serviceImpl.logger)

    /**
     * The new value is written inside handler.asyncCond rather than directly in the component's
     * callback.
     */
    private val supportedMetricsToken: ObserverToken =
        healthCompLogs.devicesSupportedSyncMetrics.register({ metrics ->
            handler.asyncCond {
                // DeviceInfo entries with the same serial number collapse into one key, and the
                // later entry wins.
                devicesSupportedMetrics.value = metrics
                    .mapKeys { (deviceInfo, _) -> deviceInfo.serialNumber }
                    .mapValues { (_, features) -> features.map { it.toHealthStatisticsMetric() }.toSet() }
            }
        }, true)

    fun dispose() {
        supportedMetricsToken.unregister()
    }
}

/**
 * Two constants change name, HEART_RATE to HEART_RATE_STATISTICS and AMBIENT_TIME to
 * AMBIENT_TIME_STATISTICS, so a lookup by name would not work. The when has no else branch, so a
 * new HealthFeatureLog constant must be mapped here.
 */
private fun HealthFeatureLog.toHealthStatisticsMetric(): HealthStatisticsMetric = when (this) {
    HealthFeatureLog.HEART_RATE -> HealthStatisticsMetric.HEART_RATE_STATISTICS
    HealthFeatureLog.STEP_COUNT -> HealthStatisticsMetric.STEP_COUNT
    HealthFeatureLog.DISTANCE -> HealthStatisticsMetric.DISTANCE
    HealthFeatureLog.STREAMING_TIME -> HealthStatisticsMetric.STREAMING_TIME
    HealthFeatureLog.AMBIENT_TIME -> HealthStatisticsMetric.AMBIENT_TIME_STATISTICS
    HealthFeatureLog.ACTIVITY_LEVEL_TIME -> HealthStatisticsMetric.ACTIVITY_LEVEL_TIME
    HealthFeatureLog.USAGE_TIME -> HealthStatisticsMetric.USAGE_TIME
    HealthFeatureLog.ENERGY -> HealthStatisticsMetric.ENERGY
}
