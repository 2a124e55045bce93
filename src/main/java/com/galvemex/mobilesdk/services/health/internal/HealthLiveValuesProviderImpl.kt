/*
 * Mirrors the component's live-metric support into an SDK observable. A registration made at
 * construction rewrites devicesSupportedMetrics through the service handler, rekeying each
 * DeviceInfo by serial number and converting each HealthFeatureLive to HealthLiveValuesMetric.
 * dispose ends that registration.
 */
package com.galvemex.mobilesdk.services.health.internal

import com.galvemex.health.features.HealthFeatureLive
import com.galvemex.health.utils.observable.ObserverToken
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.internal.asyncCond
import com.galvemex.mobilesdk.services.health.HealthLiveValuesMetric
import com.galvemex.mobilesdk.services.health.HealthLiveValuesProvider

/**
 * Follows the metrics that each device reports live.
 */
internal class HealthLiveValuesProviderImpl(
    serviceImpl: HealthServiceImpl,
    healthCompLiveValues: HealthCompLiveValues
) : HealthLiveValuesProvider {
    private val handler = serviceImpl.handler

    /**
     * Starts empty; only the registration below writes it.
     */
    override val devicesSupportedMetrics: Observable<Map<String, Set<HealthLiveValuesMetric>>> =
        Observable(mapOf(), handler, serviceImpl.logger)

    /**
     * The token is kept so that dispose can unregister.
     */
    private val supportedMetricsToken: ObserverToken =
        healthCompLiveValues.devicesSupportedLiveMetrics.register({ metrics ->
            handler.asyncCond {
                // Two DeviceInfo entries with the same serial number collapse into one key, and
                // the later entry wins.
                devicesSupportedMetrics.value = metrics
                    .mapKeys { (deviceInfo, _) -> deviceInfo.serialNumber }
                    .mapValues { (_, features) -> features.map { it.toHealthLiveValuesMetric() }.toSet() }
            }
        }, true)

    fun dispose() {
        supportedMetricsToken.unregister()
    }
}

/**
 * The when has no else branch, so a new HealthFeatureLive constant stops compilation until it is
 * mapped here.
 */
private fun HealthFeatureLive.toHealthLiveValuesMetric(): HealthLiveValuesMetric = when (this) {
    HealthFeatureLive.USAGE_TIME -> HealthLiveValuesMetric.USAGE_TIME
    HealthFeatureLive.STEP_COUNT -> HealthLiveValuesMetric.STEP_COUNT
    HealthFeatureLive.HEART_RATE -> HealthLiveValuesMetric.HEART_RATE
    HealthFeatureLive.ENERGY -> HealthLiveValuesMetric.ENERGY
    HealthFeatureLive.DISTANCE -> HealthLiveValuesMetric.DISTANCE
}
