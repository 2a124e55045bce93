package com.galvemex.health.component.service.live

import com.galvemex.health.common.Result
import com.galvemex.health.model.DeviceInfo

/**
 * Same as the public manager, but acts only on the devices given. Each result in the returned map
 * is keyed by DeviceInfo.
 */
interface HeartRateLiveMeasurementsManagerInternal {
    /**
     * Sets device to start Live Heart Rate measurements.
     * Returns activation results per device.
     */
    fun enableLiveHeartRateMeasurements(
        timeout: Int,
        devices: List<DeviceInfo>
    ): Map<DeviceInfo, Result<Unit>>

    /**
     * Cancels Live Heart Rate active measurements on device.
     * Returns deactivation results per device.
     */
    fun disableLiveHeartRateMeasurements(
        devices: List<DeviceInfo>
    ): Map<DeviceInfo, Result<Unit>>
}
