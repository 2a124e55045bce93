/*
 * Publishes wearing-time live values on each timer run. It loads the usage-time log from the
 * request's start date to the end of today. For each device it drops the log entries from the boot
 * cycle of that device's current live value and turns the rest into a numeric value. It then
 * merges that value into the rationalized live value and sends the result to the subscription.
 * Single-shot requests unsubscribe after their first delivery.
 */
package com.galvemex.health.component.service.live.task

import com.galvemex.health.common.Result
import com.galvemex.health.component.service.UsageTimeService
import com.galvemex.health.component.service.live.HealthLiveDataRequest
import com.galvemex.health.component.service.live.rationalizeResult
import com.galvemex.health.component.service.live.SharedLiveResult
import com.galvemex.health.component.service.live.subscription.Subscription
import com.galvemex.health.data.DataCoordinator
import com.galvemex.health.device.DeviceManager
import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.log.extension.filterBootCycles
import com.galvemex.health.log.extension.numeric
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.LiveValueInternal
import com.galvemex.health.model.log.WearingTime
import com.galvemex.health.utils.DateTimeUtils
import com.galvemex.health.utils.getInstant
import java.util.Date
import kotlinx.coroutines.runBlocking
import timber.log.Timber

internal class UsageTimeLiveValueTimerTask(
    sharedResult: SharedLiveResult<WearingTime>,
    deviceManager: DeviceManager,
    coordinator: DataCoordinator,
    request: HealthLiveDataRequest,
    subscription: Subscription<WearingTime>,
    unsubscribeClosure: suspend () -> Unit
) : SubscriptionTask<WearingTime>(sharedResult, deviceManager, coordinator, subscription, unsubscribeClosure, request) {
    private val usageTimeService = UsageTimeService(deviceManager, coordinator)

    override fun taskRun() {
        // Ending the range at the end of the current day keeps today's logged entries inside the
        // request.
        val endDate = DateTimeUtils.getEndOfDay(Date())
        val dataRequest = HealthDataRequest.Builder(request.type).setTimeRange(request.from, endDate).build()

        // runBlocking holds this timer thread until the service returns, so the log values are
        // ready before the shared result is read.
        val values = runBlocking {
            usageTimeService.rationalizedUsageTimeLogIncludingCurrent(dataRequest, request.isCombined)
        }
        // The shared result is read once into a local, so filtering, rationalizing and merging all
        // use the same map reference.
        val liveResult = sharedResult.result
        // When the result is null this run sends nothing and does not unsubscribe.
        if (liveResult != null) {
            Timber.d("Received live values for ${request.type}")
            liveResult.forEach { (deviceInfo, deviceResult) ->
                deviceResult.successOrNull?.let {
                    Timber.d("Device: ${deviceInfo.serialNumber} has value ${it.result.value}")
                }
            }
            // Log entries from the boot cycle of the device's current live value are dropped, as the
            // live value covers that cycle. An empty list is passed when that cycle is unknown.
            val resultMapForDevices = values.mapValues { (device, value) ->
                val bootCycle = extractDeviceBootCycle(liveResult, device)
                val list = if (bootCycle != null) listOf(bootCycle) else emptyList()
                value.filterBootCycles(list).numeric(request.type)
            }
            val rationalizedResults = rationalizeResult(liveResult, getInstant(request.from))

            // Devices that appear in the log but not in the live result are dropped by
            // mergeResults.
            subscription.onNext(mergeResults(rationalizedResults, resultMapForDevices))

            // The unsubscribe closure is a suspend function, which is why it is wrapped in
            // runBlocking.
            if (request.isSingleShot) {
                runBlocking {
                    unsubscribeClosure()
                }
            }
        }
    }

    /**
     * Returns null when the device has no entry, its result failed, or it has no service data or
     * boot cycle id.
     */
    private fun extractDeviceBootCycle(liveResult: Map<DeviceInfo, Result<LiveValueInternal<WearingTime>>>, device: DeviceInfo) =
        liveResult[device]?.successOrNull?.result?.serviceData?.bootCycleId
}
