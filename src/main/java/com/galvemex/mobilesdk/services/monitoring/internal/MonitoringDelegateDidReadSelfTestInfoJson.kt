/*
 * Collects each device's self-test information as a raw JSON string from a batch of results and
 * answers every queued self-test read callback with the same values and errors. Result keys are
 * device identifiers looked up in the owner's monitored devices, and each device found ends in
 * exactly one of three outcomes. The callback queue is cleared after delivery.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.monitoring.MOFeature
import com.galvemex.monitoring.MOJsonString

internal class MonitoringDelegateDidReadSelfTestInfoJson(
    private val results: Map<String, MOJsonString>?,
    private val owner: MonitoringDelegate,
) : () -> Unit {
    override fun invoke() {
        // With no batch, every queued callback gets an OperationReturnedNull failure before any
        // device is examined.
        if (results == null) {
            owner.readSelfTestInfoJsonResultCallbacks.forEach { it?.invoke(AsyncResult.Failure(SMError.OperationReturnedNull())) }
            owner.readSelfTestInfoJsonResultCallbacks.clear()
            return
        }

        val errors: MutableList<SMError> = mutableListOf()
        val values: MutableMap<PairedDevice, String> = mutableMapOf()
        results.forEach {
            val device = owner.monitoredDevices.get(it.key) ?: return@forEach

            // Unsupported is checked before hasError, so a device lacking the feature reports
            // Unavailable even if its result also carries an error.
            if (owner.devicesFeatures?.get(device)?.availableFeatures?.contains(MOFeature.SELF_TEST_INFO) == false) {
                errors.add(
                    SMError.InvalidRequest(
                        InvalidRequestReason.Unavailable("Failed to readSelfTestInfo, reason: not supported on device: ${device.bluetoothName}")
                    )
                )
            } else if (it.value.hasError) {
                errors.add(SMError.InternalError("Failed to readSelfTestInfo for device: ${device.bluetoothName}"))
            } else {
                values[device] = it.value.json
            }
        }
        owner.readSelfTestInfoJsonResultCallbacks.forEach { owner.sendResultsToCallback(values, errors, it) }
        owner.readSelfTestInfoJsonResultCallbacks.clear()
    }
}
