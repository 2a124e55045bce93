/*
 * Each time the task runs, it sends the latest shared heart rate live values to its subscriber. It
 * reads the per-device map from the shared result and logs every successful value. It then uses
 * mapToExternal to strip the service data from each entry and passes the whole map, failures
 * included, to onNext. For single-shot requests it then blocks until the unsubscribe closure
 * finishes.
 */
package com.galvemex.health.component.service.live.task

import android.util.Log
import com.galvemex.health.common.Result
import com.galvemex.health.common.map
import com.galvemex.health.component.service.live.HealthLiveDataRequest
import com.galvemex.health.component.service.live.SharedLiveResult
import com.galvemex.health.component.service.live.subscription.Subscription
import com.galvemex.health.data.DataCoordinator
import com.galvemex.health.device.DeviceManager
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.LiveValue
import com.galvemex.health.model.LiveValueInternal
import com.galvemex.health.model.log.HeartRate
import kotlinx.coroutines.runBlocking

internal class HeartRateLiveValueTimerTask(
    sharedResult: SharedLiveResult<HeartRate>,
    deviceManager: DeviceManager,
    coordinator: DataCoordinator,
    request: HealthLiveDataRequest,
    subscription: Subscription<HeartRate>,
    unsubscribeClosure: SuspendVoidClosure
) : SubscriptionTask<HeartRate>(
    sharedResult,
    deviceManager,
    coordinator,
    subscription,
    unsubscribeClosure,
    request
) {

    /**
     * If nothing has been published to the shared result yet, the run does nothing: there is no
     * onNext and no unsubscribe, and the next timer run tries again.
     */
    override fun taskRun() {
        val result = sharedResult.result
        if (result != null) {
            result.forEach {
                // Only successful entries are logged; failed entries skip logging but are still
                // delivered below.
                it.value.successOrNull?.let { liveValueInternal: Result.Success<LiveValueInternal<HeartRate>> ->
                    Log.d(
                        "HeartRateLiveValueTimer", "Device: ${it.key.serialNumber}" +
                                " has value ${liveValueInternal.result.value}"
                    )
                }
            }
            subscription.onNext(mapToExternal(result))
            // In the case of single shot we unsubscribe right after delivering the value.
            if (request.isSingleShot) {
                // runBlocking holds the calling thread until unsubscribing completes, so this run
                // returns only after the subscription is torn down.
                runBlocking {
                    unsubscribeClosure.invoke()
                }
            }
        }
    }
}

/**
 * Drops the service data, which subscribers do not see.
 */
internal fun mapToExternal(
    result: Map<DeviceInfo, Result<LiveValueInternal<HeartRate>>>
): Map<DeviceInfo, Result<LiveValue<HeartRate>>> = result.mapValues { (_, value) -> value.map { LiveValue(it.value) } }
