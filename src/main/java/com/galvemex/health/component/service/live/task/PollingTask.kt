/*
 * On each timer run, the task asks the data coordinator for a live value of type T and publishes
 * it to the shared result. Each device's value is wrapped together with that device's service
 * data. The device list is fixed when the task is built, and the service data is fetched on the
 * first run and then reused. Both coordinator calls block the timer thread with runBlocking.
 */
package com.galvemex.health.component.service.live.task

import com.galvemex.health.common.map
import com.galvemex.health.component.service.live.HealthLiveDataRequest
import com.galvemex.health.component.service.live.NoPhoneEarDeviceException
import com.galvemex.health.component.service.live.SharedLiveResult
import com.galvemex.health.data.DataCoordinator
import com.galvemex.health.device.DeviceManager
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.LiveServiceData
import com.galvemex.health.model.LiveValueInternal
import com.galvemex.health.model.log.HealthValue
import java.util.TimerTask
import kotlinx.coroutines.runBlocking
import org.threeten.bp.Instant

/**
 * A task to be used to poll for any type of live value.
 * @param <T> The type of health value for which we want to get a live value.
 */
internal class PollingTask<T : HealthValue<T>>(
    deviceManager: DeviceManager,
    private val sharedResult: SharedLiveResult<T>,
    private val coordinator: DataCoordinator,
    override val request: HealthLiveDataRequest
) : TimerTask(), HealthPeriodicalTask {
    /**
     * This stays null until the first run and is never refreshed afterwards, so a device reboot
     * after that point is not reflected.
     */
    private var liveServiceData: Map<DeviceInfo, LiveServiceData>? = null
    /**
     * This is evaluated at construction, so a combined request with no connected phone ear throws
     * NoPhoneEarDeviceException before the task can be scheduled.
     */
    private val devices = if (request.isCombined) {
        listOf(deviceManager.connectedPhoneEar ?: throw NoPhoneEarDeviceException())
    } else {
        deviceManager.devicesInfo
    }

    override val task: TimerTask
        get() = this

    override fun run() {
        if (liveServiceData == null) {
            fetchLiveServiceData()
        }
        val unprocessedResult = runBlocking {
            coordinator.getLiveValue<T>(devices, request)
        }

        // A device with no entry in liveServiceData gets null service data rather than being
        // dropped.
        sharedResult.publish(unprocessedResult.mapValues { (deviceInfo, result) ->
            result.map { liveValue ->
                LiveValueInternal(liveValue.value, liveServiceData?.get(deviceInfo))
            }
        })
    }

    private fun fetchLiveServiceData() {
        liveServiceData = runBlocking {
            coordinator.getBootCycleStateData(devices)
                .mapValues { (_, bootCycleState) ->
                    val bootCycleId = bootCycleState.bootCycleId
                    // This is the estimated boot instant, now minus timeSinceBoot in seconds. For
                    // example, at 12:00:00 with timeSinceBoot 3600, validThru is 11:00:00.
                    val validThru = Instant.now()
                        .minusSeconds(bootCycleState.timeSinceBoot)
                    LiveServiceData(bootCycleId, validThru)
                }
        }
    }
}
