package com.galvemex.health.data

import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.log.HeartRate

/** Writer for live heart rate values per device. */
internal interface HeartRateWriter {
    /**
     * Map keys are unique, so this stores at most one heart rate per device.
     */
    fun saveLiveHeartRate(deviceHeartRateMap: Map<DeviceInfo, HeartRate>)
}
