/*
 * On each timer run, fetches persisted distance totals from request.from to the end of today and
 * combines them through mergeResults with the rationalized live values in the shared result. It
 * then sends the merged map to the subscriber. Persisted totals come from totalIgnoreBootCycles,
 * which is given getCurrentBootCycles(). Single-shot requests unsubscribe after their first
 * emission.
 */
package com.galvemex.health.component.service.live.task

import com.galvemex.health.component.service.MetricService
import com.galvemex.health.component.service.live.HealthLiveDataRequest
import com.galvemex.health.component.service.live.SharedLiveResult
import com.galvemex.health.component.service.live.rationalizeResult
import com.galvemex.health.component.service.live.subscription.Subscription
import com.galvemex.health.data.DataCoordinator
import com.galvemex.health.device.DeviceManager
import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.log.Distance
import com.galvemex.health.utils.DateTimeUtils
import com.galvemex.health.utils.getInstant
import kotlinx.coroutines.runBlocking
import timber.log.Timber
import java.util.Date

internal class DistanceLiveValueTimerTask(
        sharedResult: SharedLiveResult<Distance>,
        deviceManager: DeviceManager,
        coordinator: DataCoordinator,
        request: HealthLiveDataRequest,
        subscription: Subscription<Distance>,
        unsubscribeClosure: suspend () -> Unit
) : SubscriptionTask<Distance>(
    sharedResult,
    deviceManager,
    coordinator,
    subscription,
    unsubscribeClosure,
    request
) {
    private val distanceService = MetricService<Distance>(
        deviceManager,
        coordinator
    )

    override fun taskRun() {
        val date = DateTimeUtils.getEndOfDay(Date())
        val dataRequest = HealthDataRequest.Builder(request.type)
                .setTimeRange(request.from, date)
                .build()
        // runBlocking blocks the timer thread until the query finishes. This happens even when no
        // live result exists yet.
        val persistedValuesMap: Map<DeviceInfo, Distance> = runBlocking {
            distanceService.totalIgnoreBootCycles(
                dataRequest,
                request.isCombined,
                getCurrentBootCycles()
            )
        }
        // Nothing is emitted while the shared result is null, so a single-shot request
        // unsubscribes only after a result has arrived.
        sharedResult.result?.let { result ->
            Timber.d("Received live values for ${request.type}")
            for ((key, value) in result) {
                value.successOrNull?.let {
                    Timber.d("Device: ${key.serialNumber} has value ${it.result.value}")
                }
            }
            val rationalized = rationalizeResult(result, request.from.getInstant())
            subscription.onNext(mergeResults(rationalized, persistedValuesMap))
            if (request.isSingleShot) {
                runBlocking {
                    unsubscribeClosure.invoke()
                }
            }
        }
    }
}
