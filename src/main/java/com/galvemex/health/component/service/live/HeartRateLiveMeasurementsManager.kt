package com.galvemex.health.component.service.live

import com.galvemex.health.common.Result
import com.galvemex.health.model.DeviceInfo

/**
 * Results are keyed by device, so one device failing does not hide how the others went. Unlike the
 * internal variant, no device list is taken.
 */
interface HeartRateLiveMeasurementsManager {
    /**
     * Sets device to start Live Heart Rate measurements.
     * Returns activation results per device.
     */
    fun enableLiveHeartRateMeasurements(
        timeout: Int
    ): Map<DeviceInfo, Result<Unit>>

    /**
     * Cancels Live Heart Rate active measurements on device.
     * Returns deactivation results per device.
     */
    fun disableLiveHeartRateMeasurements(): Map<DeviceInfo, Result<Unit>>
}
