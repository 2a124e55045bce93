/*
 * Turns a batch of per-device license-info results into one reply for every queued read callback
 * on the owning delegate. Each result key is looked up among the monitored devices, and each
 * device found yields either a converted RogerLicenseInfo or an error. The values and errors go to
 * each callback through sendResultsToCallback, and the queue is then cleared.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.monitoring.RogerLicenseInfo
import com.galvemex.monitoring.MODeviceRogerLicenseInfo
import com.galvemex.monitoring.MOFeature

internal class MonitoringDelegateDidReadRogerLicenseInfo(
    private val results: Map<String, MODeviceRogerLicenseInfo>?,
    private val owner: MonitoringDelegate,
) : () -> Unit {
    override fun invoke() {
        // With no batch, every queued callback gets the same OperationReturnedNull failure, and
        // null entries in the queue are skipped.
        if (results == null) {
            owner.readRogerLicenseInfoCallbacks.forEach { it?.invoke(AsyncResult.Failure(SMError.OperationReturnedNull())) }
            owner.readRogerLicenseInfoCallbacks.clear()
            return
        }

        val values: MutableMap<PairedDevice, RogerLicenseInfo> = mutableMapOf()
        val errors: MutableList<SMError> = mutableListOf()
        results.forEach {
            val device = owner.monitoredDevices.get(it.key) ?: return@forEach

            // Only an explicit false means unsupported: if feature data is missing, the chain
            // gives null, null == false is false, and the result is still used.
            if (owner.devicesFeatures?.get(device)?.availableFeatures?.contains(MOFeature.ROGER_LICENSE_INFO) == false) {
                errors.add(
                    SMError.InvalidRequest(
                        InvalidRequestReason.Unavailable("Failed to readRogerLicenseInfo, reason: not supported on device: ${device.bluetoothName}")
                    )
                )
                return@forEach
            }

            if (it.value.hasError) {
                errors.add(SMError.InternalError("Failed to readRogerLicenseInfo for device: ${device.bluetoothName}"))
                return@forEach
            }
            values[device] =
                it.value.rogerLicenseInfo.toRogerLicenseInfo()
        }
        owner.readRogerLicenseInfoCallbacks.forEach { owner.sendResultsToCallback(values, errors, it) }
        owner.readRogerLicenseInfoCallbacks.clear()
    }
}
