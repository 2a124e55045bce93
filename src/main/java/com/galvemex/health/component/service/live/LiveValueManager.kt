/*
 * Suspending contract for starting, stopping and cancelling live value subscriptions and for
 * releasing the manager itself.
 */
package com.galvemex.health.component.service.live

import com.galvemex.health.MetricType
import com.galvemex.health.common.Result
import com.galvemex.health.component.service.live.subscription.Subscription
import com.galvemex.health.component.service.sync.HealthError
import com.galvemex.health.model.log.HealthValue
import com.galvemex.health.utils.DateTimeUtils
import java.util.Date
import java.util.UUID

interface LiveValueManager {

    /**
     * On success the Result carries a UUID for the new subscription, and that UUID is what
     * stopLiveValueObserving takes.
     */
    @Throws(UnsupportedOperationException::class, NoPhoneEarDeviceException::class)
    suspend fun <T : HealthValue<T>> startLiveValueObserving(
        request: HealthLiveDataRequest,
        subscription: Subscription<T>
    ): Result<UUID>

    suspend fun <T : HealthValue<T>> stopLiveValueObserving(subscriber: UUID)

    /**
     * The default for from is computed on each call, so it means the start of the current day at
     * call time. The result is either a HealthError or null.
     */
    @Throws(UnsupportedOperationException::class, NoPhoneEarDeviceException::class)
    suspend fun <T : HealthValue<T>> getLiveValue(
        from: Date = DateTimeUtils.getStartOfDay(Date()),
        isCombined: Boolean = true,
        type: MetricType,
        subscription: Subscription<T>
    ): HealthError?

    suspend fun cancelAllCurrentSubscriptions(error: HealthError)

    suspend fun dispose()
}
