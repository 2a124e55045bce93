/*
 * Delivers one batch of per-device rendezvous ID reads to the callbacks waiting on the owning
 * MonitoringDelegate. Known devices map to their rendezvousId string, or on hasError to an
 * InternalError. Both collections go to sendResultsToCallback for each waiting callback, and then
 * the list is cleared.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.CrosIdentification
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.monitoring.MORendezvousId

internal class DidReadRendezvousId(
    private val results: Map<String, MORendezvousId>?,
    private val owner: MonitoringDelegate
) : () -> Unit {

    override fun invoke() {
        // A null batch fails each non-null waiting callback with OperationReturnedNull.
        results ?: run {
            owner.readRendezvousIdResultCallbacks.forEach {
                it?.invoke(
                    AsyncResult.Failure(
                        SMError.OperationReturnedNull()
                    )
                )
            }
            owner.readRendezvousIdResultCallbacks.clear()
            return
        }
        val errors = arrayListOf<SMError>()
        val resultsFilteredAndMapped = mutableMapOf<PairedDevice, String>().apply {
            results.forEach { (deviceAddress, result) ->
                val pairedDevice = owner.monitoredDevices[deviceAddress] ?: return@forEach
                // Devices whose crosIdentification value is CROS_TX are left out of both the map
                // and the errors, and no feature list is consulted here.
                if (pairedDevice.crosIdentification.value == CrosIdentification.CROS_TX) return@forEach
                if (result.hasError)
                    errors.add(
                        SMError.InternalError(
                            "Failed to readRID for device: ${pairedDevice.bluetoothName}"
                        )
                    )
                else put(pairedDevice, result.rendezvousId)
            }
        }
        owner.readRendezvousIdResultCallbacks.forEach {
            owner.sendResultsToCallback(resultsFilteredAndMapped, errors, it)
        }
        owner.readRendezvousIdResultCallbacks.clear()
    }
}
