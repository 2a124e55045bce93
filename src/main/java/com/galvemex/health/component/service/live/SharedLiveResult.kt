/*
 * Holds the most recent per-device live result. publish replaces it wholesale and clear resets it
 * to null; the private setter leaves these as the only writers.
 */
package com.galvemex.health.component.service.live

import com.galvemex.health.common.Result
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.LiveValueInternal
import com.galvemex.health.model.log.HealthValue

/**
 * Holds the last shared result grouped by devices.
 */
internal class SharedLiveResult<T : HealthValue<T>> {
    /**
     * Null until the first publish and again after clear.
     */
    var result: Map<DeviceInfo, Result<LiveValueInternal<T>>>? = null
        private set

    fun publish(result: Map<DeviceInfo, Result<LiveValueInternal<T>>>) {
        this.result = result
    }

    fun clear() {
        result = null
    }
}
