/*
 * Creates live-value tasks that all share one device manager and one data coordinator.
 * createSubscriptionTask chooses one of five timer-task classes from request.type. It casts the
 * generic shared result and subscription to that class's concrete value type, and the file-level
 * suppression covers those unchecked casts. createPollingTask returns a PollingTask for any metric
 * type and gives it neither a subscription nor an unsubscribe closure.
 */
@file:Suppress("UNCHECKED_CAST")

package com.galvemex.health.component.service.live

import com.galvemex.health.MetricType
import com.galvemex.health.component.service.live.subscription.Subscription
import com.galvemex.health.component.service.live.task.DistanceLiveValueTimerTask
import com.galvemex.health.component.service.live.task.EnergyLiveValueTimerTask
import com.galvemex.health.component.service.live.task.HeartRateLiveValueTimerTask
import com.galvemex.health.component.service.live.task.PollingTask
import com.galvemex.health.component.service.live.task.StepCountLiveValueTimerTask
import com.galvemex.health.component.service.live.task.SubscriptionTask
import com.galvemex.health.component.service.live.task.UsageTimeLiveValueTimerTask
import com.galvemex.health.data.DataCoordinator
import com.galvemex.health.device.DeviceManager
import com.galvemex.health.model.log.Distance
import com.galvemex.health.model.log.Energy
import com.galvemex.health.model.log.HealthValue
import com.galvemex.health.model.log.HeartRate
import com.galvemex.health.model.log.StepCount
import com.galvemex.health.model.log.WearingTime

internal class HealthPeriodicalTaskFactory(
    private val deviceManager: DeviceManager,
    private val dataCoordinator: DataCoordinator
) {

    /**
     * The caller must pass a sharedResult and subscription whose T matches request.type. Because
     * of type erasure, the casts below do not check the element type, so a mismatch is not caught
     * here.
     */
    fun <T : HealthValue<T>> createSubscriptionTask(
        sharedResult: SharedLiveResult<T>,
        subscription: Subscription<T>,
        request: HealthLiveDataRequest,
        unsubscribeClosure: suspend () -> Unit
    ): SubscriptionTask<T> {
        // The whole when result is cast back to SubscriptionTask<T> so that each branch's concrete
        // task fits the generic return type.
        return when (request.type) {
            // USAGE_TIME is the one type whose value class has a different name, WearingTime.
            MetricType.USAGE_TIME -> {
                UsageTimeLiveValueTimerTask(
                    sharedResult = sharedResult as SharedLiveResult<WearingTime>,
                    deviceManager = deviceManager,
                    coordinator = dataCoordinator,
                    request = request,
                    subscription = subscription as Subscription<WearingTime>,
                    unsubscribeClosure = unsubscribeClosure
                )
            }

            MetricType.STEP_COUNT -> {
                StepCountLiveValueTimerTask(
                    sharedResult = sharedResult as SharedLiveResult<StepCount>,
                    deviceManager = deviceManager,
                    coordinator = dataCoordinator,
                    request = request,
                    subscription = subscription as Subscription<StepCount>,
                    unsubscribeClosure = unsubscribeClosure
                )
            }

            MetricType.HEART_RATE -> {
                HeartRateLiveValueTimerTask(
                    sharedResult = sharedResult as SharedLiveResult<HeartRate>,
                    deviceManager = deviceManager,
                    coordinator = dataCoordinator,
                    request = request,
                    subscription = subscription as Subscription<HeartRate>,
                    unsubscribeClosure = unsubscribeClosure
                )
            }

            MetricType.ENERGY -> {
                EnergyLiveValueTimerTask(
                    sharedResult = sharedResult as SharedLiveResult<Energy>,
                    deviceManager = deviceManager,
                    coordinator = dataCoordinator,
                    request = request,
                    subscription = subscription as Subscription<Energy>,
                    unsubscribeClosure = unsubscribeClosure
                )
            }

            MetricType.DISTANCE -> {
                DistanceLiveValueTimerTask(
                    sharedResult = sharedResult as SharedLiveResult<Distance>,
                    deviceManager = deviceManager,
                    coordinator = dataCoordinator,
                    request = request,
                    subscription = subscription as Subscription<Distance>,
                    unsubscribeClosure = unsubscribeClosure
                )
            }

            else -> throw UnsupportedOperationException()
        } as SubscriptionTask<T>
    }

    /**
     * There is no type switch here; every metric type gets the same PollingTask, built from the
     * shared result and the request.
     */
    fun <T : HealthValue<T>> createPollingTask(
        sharedResult: SharedLiveResult<T>,
        request: HealthLiveDataRequest
    ): PollingTask<T> {
        return PollingTask(
            deviceManager = deviceManager,
            sharedResult = sharedResult,
            coordinator = dataCoordinator,
            request = request
        )
    }
}
