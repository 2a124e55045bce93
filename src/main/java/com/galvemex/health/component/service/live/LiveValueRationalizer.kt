/*
 * Scales live values that a device built up over a boot cycle which began before the request, so
 * that only the share falling inside the request window is kept. rationalizeResult leaves each
 * device's failures unchanged and maps each success to a LiveValue. It scales the value only when
 * service data is present and its boot cycle started before requestStart.
 */
package com.galvemex.health.component.service.live

import android.util.Log
import com.galvemex.health.common.Result
import com.galvemex.health.common.map
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.LiveValue
import com.galvemex.health.model.LiveValueInternal
import com.galvemex.health.model.log.HealthValue
import org.threeten.bp.Duration
import org.threeten.bp.Instant

private const val TAG = "LiveValueRationalizer"

internal fun <T : HealthValue<T>> rationalizeResult(
    liveResultMap: Map<DeviceInfo, Result<LiveValueInternal<T>>>,
    requestStart: Instant,
    now: Instant = Instant.now()
): Map<DeviceInfo, Result<LiveValue<T>>> {
    return liveResultMap.mapValues { (_, result) ->
        result.map {
            it.serviceData?.let { serviceData ->
                val bootCycleStartTime = serviceData.bootCycleStartTime
                // A boot cycle that started at exactly requestStart takes the else branch and is
                // left unscaled.
                if (bootCycleStartTime < requestStart) {
                    Log.d(
                        TAG,
                        "[LIVE RATIO] Live value rationalized as BootCycle was started $bootCycleStartTime, " +
                                "before request time $requestStart"
                    )
                    LiveValue(rationalizeValue(it.value, bootCycleStartTime, requestStart, now))
                } else {
                    Log.d(TAG, "[LIVE RATIO] No need to rationalize Live Value")
                    LiveValue(it.value)
                }
            } ?: run {
                // Without service data there is no boot-cycle time to compare, so the value passes
                // through unchanged.
                Log.d(TAG, "[LIVE RATIO] Liva value is NOT rationalized. Service data is not available")
                LiveValue(it.value)
            }
        }
    }
}

fun <T : HealthValue<T>> rationalizeValue(
    value: T,
    bootCycleStartTime: Instant,
    requestStart: Instant,
    now: Instant
): T {
    // Example: boot at 0 s, request at 60 s, now at 100 s gives a total of 100 and a request part
    // of 40, so the value is multiplied by 0.4. Both spans are whole seconds, so fractions are
    // truncated.
    val totalRequestTime = Duration.between(bootCycleStartTime, now).seconds
    val impossiblePartOfRequest = Duration.between(requestStart, now).seconds

    return value.multiply(impossiblePartOfRequest.toDouble() / totalRequestTime)
}
