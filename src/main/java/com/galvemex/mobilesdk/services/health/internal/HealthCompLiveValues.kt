/*
 * Declares the live-value part of the health interface: observables of which live features each
 * device supports, now and on its latest version, plus one-off reads and ongoing observation.
 * getLiveValue delivers through a subscription and returns an error or null.
 * startLiveValueObserving returns an id that stopLiveValueObserving later takes to end that
 * observation.
 */
package com.galvemex.mobilesdk.services.health.internal

import com.galvemex.health.MetricType
import com.galvemex.health.common.Result
import com.galvemex.health.component.service.live.HealthLiveDataRequest
import com.galvemex.health.component.service.live.subscription.Subscription
import com.galvemex.health.component.service.sync.HealthError
import com.galvemex.health.features.HealthFeatureLive
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.log.HealthValue
import com.galvemex.health.utils.observable.Observable

import java.util.Date
import java.util.UUID

interface HealthCompLiveValues {
    /**
     * Keyed by device; each value is the set of live features that device supports.
     */
    val devicesSupportedLiveMetrics: Observable<Map<DeviceInfo, Set<HealthFeatureLive>>>
    val devicesSupportedLiveMetricsInLatestVersion:
    Observable<Map<DeviceInfo, Set<HealthFeatureLive>>>

    // Live Values
    fun <T : HealthValue<T>> getLiveValue(
        isCombined: Boolean,
        type: MetricType,
        subscription: Subscription<T>,
    ): HealthError?

    fun <T : HealthValue<T>> getLiveValue(
        from: Date,
        isCombined: Boolean,
        type: MetricType,
        subscription: Subscription<T>,
    ): HealthError?

    fun <T : HealthValue<T>> startLiveValueObserving(
        request: HealthLiveDataRequest,
        subscription: Subscription<T>,
    ): Result<UUID>

    fun <T : HealthValue<T>> stopLiveValueObserving(id: UUID)
}
