package com.galvemex.health.component.service.sync

import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.log.HealthLogs

// Builds health logs for a disabled device from its sync steps, all other arguments left at their defaults
internal class BuildDisabledDeviceHealthLogs(
    private val synchronizer: DeviceSynchronizerSuspend,
    private val deviceInfo: DeviceInfo
) : (Unit) -> HealthLogs {
    /**
     * The Unit argument is ignored, and sync steps are worked out again from deviceInfo on every
     * call.
     */
    override fun invoke(it: Unit) =
        synchronizer.buildHealthLogs(synchronizer.defineSyncSteps(deviceInfo))
}
