/*
 * Delivers one batch of per-device implant lock info reads to the callbacks waiting on the owning
 * MonitoringDelegate. Each entry resolves its address to a PairedDevice and then becomes either a
 * stored MOImplantLockInfo or an SMError. The error is Unavailable when the device's known
 * features lack IMPLANT_LOCK_INFO, and InternalError when the read reports hasError. The map and
 * errors go to sendResultsToCallback once per waiting callback, and then the waiting list is
 * cleared.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.monitoring.MOFeature
import com.galvemex.monitoring.MOImplantLockInfo

internal class DidReadImplantLockInfo(
    private val results: Map<String, MOImplantLockInfo>?,
    private val owner: MonitoringDelegate
) : () -> Unit {

    override fun invoke() {
        // A null batch answers each non-null waiting callback with OperationReturnedNull instead.
        results ?: run {
            owner.readImplantLockInfoCallbacks.forEach {
                it?.invoke(
                    AsyncResult.Failure(
                        SMError.OperationReturnedNull()
                    )
                )
            }
            owner.readImplantLockInfoCallbacks.clear()
            return
        }
        val errors = arrayListOf<SMError>()
        val resultsMapped = mutableMapOf<PairedDevice, MOImplantLockInfo>().apply {
            results.forEach { (deviceAddress, moResult) ->
                val pairedDevice = owner.monitoredDevices[deviceAddress] ?: return@forEach
                // Feature data is optional: if devicesFeatures or this device's entry is absent,
                // the device is treated as supporting the feature.
                val availableFeatures =
                    owner.devicesFeatures?.get(pairedDevice)?.availableFeatures
                if (availableFeatures != null && !availableFeatures.contains(MOFeature.IMPLANT_LOCK_INFO)) {
                    errors.add(
                        SMError.InvalidRequest(
                            InvalidRequestReason.Unavailable(
                                "Failed to read implant lock info, reason: not supported on device: ${pairedDevice.bluetoothName}"
                            )
                        )
                    )
                    return@forEach
                }
                if (moResult.hasError)
                    errors.add(
                        SMError.InternalError(
                            "Failed to read implant lock info for device: ${pairedDevice.bluetoothName}"
                        )
                    )
                else put(pairedDevice, moResult)
            }
        }
        owner.readImplantLockInfoCallbacks.forEach {
            owner.sendResultsToCallback(resultsMapped, errors, it)
        }
        owner.readImplantLockInfoCallbacks.clear()
    }
}
