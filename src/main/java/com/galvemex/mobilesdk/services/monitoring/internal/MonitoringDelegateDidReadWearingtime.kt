/*
 * Builds per-device wearing-time records from a batch of results and delivers them, with any
 * per-device errors, to every queued wearing-time callback before clearing that queue. Each result
 * key is a device identifier, and identifiers with no monitored device are skipped without an
 * error. Each known device adds either one error or one WearingTime.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.monitoring.WearingTime
import com.galvemex.monitoring.MOFeature
import com.galvemex.monitoring.MOWearingtime

internal class MonitoringDelegateDidReadWearingtime(
    private val results: Map<String, MOWearingtime>?,
    private val owner: MonitoringDelegate,
) : () -> Unit {
    override fun invoke() {
        // A null batch fails every queued callback with OperationReturnedNull and returns before
        // any device is examined.
        if (results == null) {
            owner.readWearingTimeResultCallbacks.forEach { it?.invoke(AsyncResult.Failure(SMError.OperationReturnedNull())) }
            owner.readWearingTimeResultCallbacks.clear()
            return
        }
        val errors: MutableList<SMError> = mutableListOf()
        val values: MutableMap<PairedDevice, WearingTime> = mutableMapOf()
        results.forEach {
            val device = owner.monitoredDevices.get(it.key) ?: return@forEach

            // Only a known feature list that lacks WEARING_TIME counts as unsupported, and this
            // check takes precedence over hasError.
            if (owner.devicesFeatures?.get(device)?.availableFeatures?.contains(MOFeature.WEARING_TIME) == false) {
                errors.add(
                    SMError.InvalidRequest(
                        InvalidRequestReason.Unavailable("Failed to readWearingTime, reason: not supported on device: ${device.bluetoothName}")
                    )
                )
            } else if (it.value.hasError) {
                errors.add(SMError.InternalError("Failed to readWearingTime for device: ${device.bluetoothName}"))
            } else {
                // The record pairs the seconds since the last reset with that reset's date, both
                // taken from the device result.
                values[device] = WearingTime(it.value.secondsSinceLastReset, it.value.lastResetDate)
            }
        }
        owner.readWearingTimeResultCallbacks.forEach { owner.sendResultsToCallback(values, errors, it) }
        owner.readWearingTimeResultCallbacks.clear()
    }
}
