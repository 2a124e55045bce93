/*
 * Collects one batch of per-device implant configuration reads and hands them to the callbacks
 * waiting on the owning MonitoringDelegate. Successful MOImplantConfiguration values are kept
 * whole, keyed by PairedDevice, while unsupported devices and failed reads become errors. The map
 * and the error list then go to sendResultsToCallback for each waiting callback, and the waiting
 * list is emptied.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.monitoring.MOFeature
import com.galvemex.monitoring.MOImplantConfiguration

internal class DidReadImplantConfiguration(
    private val results: Map<String, MOImplantConfiguration>?,
    private val owner: MonitoringDelegate
) : () -> Unit {

    override fun invoke() {
        // With no batch at all, each non-null callback gets OperationReturnedNull, and the method
        // returns before any device is looked at.
        results ?: run {
            owner.readImplantConfigurationCallbacks.forEach {
                it?.invoke(
                    AsyncResult.Failure(
                        SMError.OperationReturnedNull()
                    )
                )
            }
            owner.readImplantConfigurationCallbacks.clear()
            return
        }
        val errors = arrayListOf<SMError>()
        val resultsMapped = mutableMapOf<PairedDevice, MOImplantConfiguration>().apply {
            results.forEach { (deviceAddress, moResult) ->
                val pairedDevice = owner.monitoredDevices[deviceAddress] ?: return@forEach
                val availableFeatures =
                    owner.devicesFeatures?.get(pairedDevice)?.availableFeatures
                // An unsupported device gets only the Unavailable error and skips the hasError
                // check, so each entry adds at most one error.
                if (availableFeatures != null && !availableFeatures.contains(MOFeature.IMPLANT_CONFIGURATION)) {
                    errors.add(
                        SMError.InvalidRequest(
                            InvalidRequestReason.Unavailable(
                                "Failed to read implant configuration, reason: not supported on device: ${pairedDevice.bluetoothName}"
                            )
                        )
                    )
                    return@forEach
                }
                // A successful read stores the MOImplantConfiguration object itself, with its
                // hasError flag included.
                if (moResult.hasError)
                    errors.add(
                        SMError.InternalError(
                            "Failed to read implant configuration for device: ${pairedDevice.bluetoothName}"
                        )
                    )
                else put(pairedDevice, moResult)
            }
        }
        owner.readImplantConfigurationCallbacks.forEach {
            owner.sendResultsToCallback(resultsMapped, errors, it)
        }
        owner.readImplantConfigurationCallbacks.clear()
    }
}
