/*
 * Collects one batch of per-device implant ICS ID reads for the callbacks waiting on the owning
 * MonitoringDelegate. Each address is resolved to a PairedDevice, checked for IMPLANT_ICS_ID
 * support and sorted into a device-to-MOImplantIcsId map or an error list. sendResultsToCallback
 * then receives both for each waiting callback, and the list is cleared.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.monitoring.MOFeature
import com.galvemex.monitoring.MOImplantIcsId

internal class DidReadImplantIcsId(
    private val results: Map<String, MOImplantIcsId>?,
    private val owner: MonitoringDelegate
) : () -> Unit {

    override fun invoke() {
        results ?: run {
            owner.readImplantIcsIdCallbacks.forEach {
                it?.invoke(
                    AsyncResult.Failure(
                        SMError.OperationReturnedNull()
                    )
                )
            }
            owner.readImplantIcsIdCallbacks.clear()
            return
        }
        val errors = arrayListOf<SMError>()
        val resultsMapped = mutableMapOf<PairedDevice, MOImplantIcsId>().apply {
            // Addresses the delegate does not monitor are dropped with no error, so the map and
            // the errors together can cover fewer devices than the batch.
            results.forEach { (deviceAddress, moResult) ->
                val pairedDevice = owner.monitoredDevices[deviceAddress] ?: return@forEach
                val availableFeatures =
                    owner.devicesFeatures?.get(pairedDevice)?.availableFeatures
                if (availableFeatures != null && !availableFeatures.contains(MOFeature.IMPLANT_ICS_ID)) {
                    errors.add(
                        SMError.InvalidRequest(
                            InvalidRequestReason.Unavailable(
                                "Failed to read implant ICS ID, reason: not supported on device: ${pairedDevice.bluetoothName}"
                            )
                        )
                    )
                    return@forEach
                }
                if (moResult.hasError)
                    errors.add(
                        SMError.InternalError(
                            "Failed to read implant ICS ID for device: ${pairedDevice.bluetoothName}"
                        )
                    )
                else put(pairedDevice, moResult)
            }
        }
        // Every waiting callback gets the same map and error list; clearing afterwards keeps a
        // later batch from reaching them again.
        owner.readImplantIcsIdCallbacks.forEach {
            owner.sendResultsToCallback(resultsMapped, errors, it)
        }
        owner.readImplantIcsIdCallbacks.clear()
    }
}
