@file:JvmName("DeviceInfoKt")

package com.galvemex.health.model

import com.galvemex.health.MetricType
import com.galvemex.health.common.Result
import com.galvemex.health.common.isSuccess
import com.galvemex.health.log.extension.defaultItem
import com.galvemex.health.model.log.HealthValue

/**
 * Combine the [HealthValue] values of all phone-ear devices into a single value.
 *
 * @param deviceInfo the parent device info in which encompass all the other device info
 * @param type the [MetricType] used as a fallback value in case no phone-ear device is present
 * @return a [Map] with [deviceInfo] as the only key and the combined [T] as value.
 */
fun <T : HealthValue<T>> Map<DeviceInfo, T>.combined(
    deviceInfo: DeviceInfo,
    type: MetricType
): Map<DeviceInfo, T> {
    // Only phone-ear devices are summed; all other entries are ignored.
    val deviceForCombined = this.filterKeys { it.isPhoneEar }
    if (deviceForCombined.isEmpty()) {
        // With no phone-ear device the result holds the metric's default value, never an empty
        // map.
        return mapOf(deviceInfo to defaultItem(type))
    }

    // reduce cannot fail on an empty collection here, because that case returned above.
    val combined = deviceForCombined.values.reduce { acc, healthValue ->
        acc + healthValue
    }

    return mapOf(deviceInfo to combined)
}

fun Map<DeviceInfo, Result<*>>.isAnySuccess(): Boolean {
    // An empty map gives false.
    return if (this.isNotEmpty()) {
        val firstComponent = this.entries.firstOrNull { it.value.isSuccess }
        firstComponent != null
    } else {
        false
    }
}

/**
 * Returns the first success in the map's iteration order, or null if there is none.
 */
fun <T : Any> Map<DeviceInfo, Result<T>>.firstSuccess(): Pair<DeviceInfo, Result.Success<T>>? {
    entries.forEach {
        if (it.value is Result.Success<T>) {
            return it.key to it.value.success
        }
    }
    return null
}

fun <T: Any> Map<DeviceInfo, Result<T>>.filterFailure(): Map<DeviceInfo, Result.Success<T>> {
    // Keeps only successful entries under their original keys; failures are dropped.
    return this.mapNotNull { entry -> entry.value.successOrNull?.let { entry.key to it } }.toMap()
}
