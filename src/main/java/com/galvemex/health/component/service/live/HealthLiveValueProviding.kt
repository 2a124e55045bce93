package com.galvemex.health.component.service.live

import com.galvemex.health.MetricType
import com.galvemex.health.common.Result
import com.galvemex.health.component.service.live.subscription.Subscription
import com.galvemex.health.component.service.sync.HealthError
import com.galvemex.health.features.HealthFeatureLive
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.log.HealthValue
import com.galvemex.health.utils.DateTimeUtils
import com.galvemex.health.utils.observable.Observable
import java.util.Date
import java.util.UUID

interface HealthLiveValueProviding {
    /**
     * Emits a map of latest available Live Metrics per connected device.
     */
    fun getDevicesLatestAvailableLiveMetrics(): Observable<Map<DeviceInfo, Set<HealthFeatureLive>>>

    /**
     * Emits a map of HealthFeatureLives collections supported by each of connected devices.
     */
    fun getDevicesSupportedLiveMetrics(): Observable<Map<DeviceInfo, Set<HealthFeatureLive>>>

    /**
     * Starts fetching live data for the given request.
     */
    fun <T : HealthValue<T>> startLiveValueObserving(
        request: HealthLiveDataRequest,
        subscription: Subscription<T>
    ): Result<UUID>

    /**
     * Stops fetching live data for specified subscription
     */
    fun <T : HealthValue<T>> stopLiveValueObserving(subscriber: UUID)

    /**
     * The default start is today's start of day, computed on each call. Combined data is used
     * unless isCombined is false. Only a HealthError or null is returned.
     */
    fun <T : HealthValue<T>> getLiveValue(
        from: Date = DateTimeUtils.getStartOfDay(Date()),
        isCombined: Boolean = true,
        type: MetricType,
        subscription: Subscription<T>
    ): HealthError?
}
