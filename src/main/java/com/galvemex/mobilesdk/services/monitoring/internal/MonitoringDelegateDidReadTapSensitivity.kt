/*
 * Reads tap sensitivity per monitored device from a result batch and hands the same map to every
 * queued tap-sensitivity callback, then empties that queue. Each known device maps to its
 * converted sensitivity, or to null when the feature is unavailable or its read failed.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.configuration.TapSensitivity
import com.galvemex.mobilesdk.services.configuration.internal.TapSensitivityExtension
import com.galvemex.monitoring.MODeviceTapSensitivityResponse
import com.galvemex.monitoring.MOFeature

internal class MonitoringDelegateDidReadTapSensitivity(
    private val results: Map<String, MODeviceTapSensitivityResponse>?,
    private val owner: MonitoringDelegate,
) : () -> Unit {
    override fun invoke() {
        if (results == null) {
            owner.readTapSensitivityCallbacks.forEach {
                it?.invoke(AsyncResult.Failure(SMError.OperationReturnedNull()))
            }
            owner.readTapSensitivityCallbacks.clear()
            return
        }

        // Despite its name, this map holds per-device results, and a null entry marks a device
        // with no usable sensitivity.
        val errors: MutableMap<PairedDevice, TapSensitivity?> = mutableMapOf()
        results.forEach {
            val device = owner.monitoredDevices.get(it.key) ?: return@forEach
            if (owner.devicesFeatures?.get(device)?.availableFeatures?.contains(MOFeature.TAP_SENSITIVITY) == false) {
                errors[device] = null
                return@forEach
            }

            if (it.value.hasError) {
                errors[device] = null
                return@forEach
            }
            errors[device] =
                TapSensitivityExtension.toTapSensitivity(it.value.sensitivity)
        }

        // Null is passed where the other handlers pass an error list, so failures show only as
        // null entries in the map.
        owner.readTapSensitivityCallbacks.forEach { owner.sendResultsToCallback(errors, null, it) }
        owner.readTapSensitivityCallbacks.clear()
    }
}
