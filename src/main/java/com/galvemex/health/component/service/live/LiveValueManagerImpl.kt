/*
 * Validates live-metric requests and hands them to a SubscriptionManager built from the same
 * device manager, data coordinator and dispatcher. Both entry points run the same checks in the
 * same order. A combined request first needs a connected phone-ear device, then some device must
 * support the metric live, and only then is the subscription registered. Failed checks are thrown
 * as exceptions, while subscription failures come back as a HealthError or a Result. Disposal
 * cancels current subscriptions with an internal-failure error before device observation is
 * stopped.
 */
package com.galvemex.health.component.service.live

import com.galvemex.health.MetricType
import com.galvemex.health.common.Result
import com.galvemex.health.component.service.live.subscription.Subscription
import com.galvemex.health.component.service.live.subscription.SubscriptionManager
import com.galvemex.health.component.service.sync.HealthError
import com.galvemex.health.data.DataCoordinator
import com.galvemex.health.device.DeviceManager
import com.galvemex.health.features.SupportedFeaturesHandler
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.log.HealthValue
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher

internal class LiveValueManagerImpl(
    dataCoordinator: DataCoordinator,
    coroutineDispatcher: CoroutineDispatcher,
    private val deviceManager: DeviceManager,
    private val supportedFeaturesHandler: SupportedFeaturesHandler
) : LiveValueManager {

    private val subscriptionManager = SubscriptionManager(
        deviceManager, dataCoordinator, coroutineDispatcher
    )

    override suspend fun <T : HealthValue<T>> getLiveValue(
        from: Date,
        isCombined: Boolean,
        type: MetricType,
        subscription: Subscription<T>
    ): HealthError? {
        // The request is built the same way a caller of startLiveValueObserving would build it,
        // with the frequency fixed at 0.0.
        val liveRequest = HealthLiveDataRequest.Builder(type)
            .setIsCombined(isCombined)
            .setFrequency(0.0)
            .setFrom(from)
            .build()

        if (isCombined) {
            // The returned device is discarded; the call is made only so that it throws when no
            // phone-ear device is connected.
            checkPhoneEarAvailability()
        }
        checkLiveFeatureSupport(liveRequest)
        // Gives null on success; on failure, gives the HealthError carried by the failure side of
        // the Result.
        return subscriptionManager.subscribe(subscription, liveRequest).asFailure?.error
    }

    /**
     * Yields the connected phone-ear device, or throws NoPhoneEarDeviceException when the device
     * manager reports none.
     */
    private fun checkPhoneEarAvailability(): DeviceInfo = deviceManager.connectedPhoneEar
        ?: throw NoPhoneEarDeviceException()


    override suspend fun <T : HealthValue<T>> startLiveValueObserving(
        request: HealthLiveDataRequest,
        subscription: Subscription<T>
    ): Result<UUID> {
        if (request.isCombined) {
            checkPhoneEarAvailability()
        }
        checkLiveFeatureSupport(request)
        return subscriptionManager.subscribe(subscription, request)
    }

    /**
     * Cancels the subscription managed by the [SubscriptionManager]
     *
     * @param subscriber UUID of the subscription to cancel
     */
    override suspend fun <T : HealthValue<T>> stopLiveValueObserving(subscriber: UUID) {
        subscriptionManager.cancel(subscriber)
    }

    override suspend fun cancelAllCurrentSubscriptions(error: HealthError) {
        subscriptionManager.cancelAllCurrentSubscriptions(error)
    }

    override suspend fun dispose() {
        // Subscriptions are cancelled first, each with an InternalFailure error, and device
        // observation is stopped only after that.
        cancelAllCurrentSubscriptions(HealthError.InternalFailure("Service is Disposed"))
        subscriptionManager.stopDevicesObserving()
    }

    /**
     * Throws UnsupportedOperationException when no device supports the request's metric live.
     * Unlike the phone-ear check, this one is public.
     */
    fun checkLiveFeatureSupport(request: HealthLiveDataRequest) {
        val metricType = request.type
        if (!supportedFeaturesHandler.isLiveMetricSupportedByAnyDevice(metricType)) {
            throw UnsupportedOperationException()
        }
    }

}
