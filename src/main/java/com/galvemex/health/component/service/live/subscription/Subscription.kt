package com.galvemex.health.component.service.live.subscription

import com.galvemex.health.common.Result
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.LiveValue
import com.galvemex.health.model.log.HealthValue

/**
 * Receives live values, or the failure of each device.
 */
fun interface Subscription<T : HealthValue<T>> {
    fun onNext(values: Map<DeviceInfo, Result<LiveValue<T>>>)
}
