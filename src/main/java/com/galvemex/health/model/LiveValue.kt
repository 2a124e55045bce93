/*
 * Wraps a value read live from a device and offers a filter that keeps only successful reads from
 * a per-device result map.
 */
package com.galvemex.health.model

import com.galvemex.health.common.Result
import com.galvemex.health.model.log.HealthValue

/**
 * A value read live from a device.
 */
data class LiveValue<T : HealthValue<T>>(val value: T)

/**
 * Drops devices whose Result has a null successOrNull; a map where every read failed gives an
 * empty map.
 */
fun <T: HealthValue<T>> Map<DeviceInfo, Result<LiveValue<T>>>.filterFailure(): Map<DeviceInfo, Result.Success<LiveValue<T>>> {
    val liveValues = entries
        .map { entry -> entry.key to entry.value.successOrNull}
    val notNullLiveValue = liveValues.mapNotNull { liveValue ->
        val liveValueOrNull = liveValue.second
        if (liveValueOrNull != null) {
            liveValue.first to liveValueOrNull
        } else {
            null
        }
    }

    return notNullLiveValue.toMap()
}
