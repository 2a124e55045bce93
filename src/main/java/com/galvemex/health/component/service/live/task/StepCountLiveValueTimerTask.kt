/*
 * Each time the task runs, it combines persisted step totals with the latest live step values and
 * sends the merged map to the subscriber. The persisted total covers request.from up to the end of
 * today and is computed with the boot cycles from getCurrentBootCycles passed to
 * totalIgnoreBootCycles. The live map is taken from the shared result, logged, and passed through
 * rationalizeResult with request.from before being merged. A single-shot request unsubscribes once
 * this value has been delivered.
 */
package com.galvemex.health.component.service.live.task

import com.galvemex.health.common.Result
import com.galvemex.health.component.service.MetricService
import com.galvemex.health.component.service.live.HealthLiveDataRequest
import com.galvemex.health.component.service.live.SharedLiveResult
import com.galvemex.health.component.service.live.rationalizeResult
import com.galvemex.health.component.service.live.subscription.Subscription
import com.galvemex.health.data.DataCoordinator
import com.galvemex.health.device.DeviceManager
import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.LiveValue
import com.galvemex.health.model.log.StepCount
import com.galvemex.health.utils.DateTimeUtils
import com.galvemex.health.utils.getInstant
import java.util.Date
import kotlinx.coroutines.runBlocking
import timber.log.Timber

internal class StepCountLiveValueTimerTask(
    sharedResult: SharedLiveResult<StepCount>,
    deviceManager: DeviceManager,
    coordinator: DataCoordinator,
    request: HealthLiveDataRequest,
    subscription: Subscription<StepCount>,
    unsubscribeClosure: SuspendVoidClosure
) : SubscriptionTask<StepCount>(
    sharedResult,
    deviceManager,
    coordinator,
    subscription,
    unsubscribeClosure,
    request
) {
    /**
     * This MetricService is built once per task and shares the task's device manager and
     * coordinator.
     */
    private val stepCountService: MetricService<StepCount> = MetricService(deviceManager, coordinator)

    override fun taskRun() {
        // The upper bound is the end of the current day, not the current instant.
        val now = DateTimeUtils.getEndOfDay(Date())
        val healthDataRequest = HealthDataRequest.Builder(request.type)
            .setTimeRange(request.from, now).build()
        // The persisted query runs and blocks even when no live result exists yet; in that case
        // its result is discarded below.
        val persistedResult = runBlocking {
            stepCountService.totalIgnoreBootCycles(
                healthDataRequest,
                request.isCombined,
                getCurrentBootCycles()
            )
        }

        val result = sharedResult.result
        if (result != null) {
            Timber.d("Received live values for ${request.type}")
            result.forEach { entry ->
                entry.value.successOrNull?.let {
                    Timber.d("Device: ${entry.key.serialNumber}" +
                            " has value ${it.result.value}")
                }
            }
            // rationalizeResult receives request.from converted to an Instant.
            val rationalizedLiveResult: Map<DeviceInfo, Result<LiveValue<StepCount>>> =
                rationalizeResult(result, request.from.getInstant())
            subscription.onNext(mergeResults(rationalizedLiveResult, persistedResult))
            // In the case of single shot we unsubscribe right after delivering the value.
            if (request.isSingleShot) {
                // runBlocking makes this run wait until unsubscribing completes.
                runBlocking {
                    unsubscribeClosure.invoke()
                }
            }
        }
    }
}
