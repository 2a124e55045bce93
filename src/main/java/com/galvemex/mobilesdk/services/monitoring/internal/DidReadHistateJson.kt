/*
 * Delivers one batch of per-device HiState JSON reads to the callbacks waiting on the owning
 * MonitoringDelegate. Entries keyed by device address are resolved to PairedDevice, checked
 * against the device's feature list and split into a device-to-JSON map and an error list.
 * sendResultsToCallback receives both together for each waiting callback, and then the list is
 * cleared.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.monitoring.MOFeature
import com.galvemex.monitoring.MOJsonString

internal class DidReadHistateJson(
    private val results: Map<String, MOJsonString>?,
    private val owner: MonitoringDelegate
) : () -> Unit {

    override fun invoke() {
        results ?: run {
            owner.readHiStateResultCallbacks.forEach {
                it?.invoke(
                    AsyncResult.Failure(
                        SMError.OperationReturnedNull()
                    )
                )
            }
            owner.readHiStateResultCallbacks.clear()
            return
        }
        val errors = arrayListOf<SMError>()
        val resultsMapped = mutableMapOf<PairedDevice, String>().apply {
            // For example, take known devices A (read ok) and B (hasError), both supporting
            // HI_STATE_JSON: the map holds A with its JSON and errors holds one InternalError for
            // B, while an unknown address adds nothing to either.
            results.forEach { (deviceAddress, moResult) ->
                val pairedDevice = owner.monitoredDevices[deviceAddress] ?: return@forEach
                val availableFeatures =
                    owner.devicesFeatures?.get(pairedDevice)?.availableFeatures
                // Missing feature data counts as supported; only an explicit list without
                // HI_STATE_JSON yields Unavailable.
                if (availableFeatures != null && !availableFeatures.contains(MOFeature.HI_STATE_JSON)) {
                    errors.add(
                        SMError.InvalidRequest(
                            InvalidRequestReason.Unavailable(
                                "Failed to readHiState, reason: not supported on device: ${pairedDevice.bluetoothName}"
                            )
                        )
                    )
                    return@forEach
                }
                if (moResult.hasError)
                    errors.add(
                        SMError.InternalError(
                            "Failed to readHiState for device: ${pairedDevice.bluetoothName}"
                        )
                    )
                else put(pairedDevice, moResult.json)
            }
        }
        owner.readHiStateResultCallbacks.forEach {
            owner.sendResultsToCallback(resultsMapped, errors, it)
        }
        owner.readHiStateResultCallbacks.clear()
    }
}
