package com.galvemex.health.component.service.live.task

import com.galvemex.health.data.DataCoordinator
import com.galvemex.health.model.DeviceInfo
import java.util.TimerTask

/**
 * Runs before the devices' live heart rate measurement times out and starts it again for another
 * timeout seconds.
 */
internal class HeartRateTimeoutTask(
    private val timeout: Int,
    private val coordinator: DataCoordinator,
    val devices: List<DeviceInfo>,
    val isCombined: Boolean
) : TimerTask() {
    override fun run() {
        coordinator.enableLiveHeartRateMeasurements(timeout, devices)
    }
}

internal typealias SuspendVoidClosure = suspend () -> Unit
