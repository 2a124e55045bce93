/*
 * Delivers one batch of per-device error reporting JSON reads to the callbacks waiting on the
 * owning MonitoringDelegate. Each device address is resolved to a PairedDevice and checked against
 * its feature list, which sorts every entry into a device-to-JSON map or an error list. Both go to
 * sendResultsToCallback for every waiting callback, and then the waiting list is emptied.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.monitoring.MOFeature
import com.galvemex.monitoring.MOJsonString

internal class DidReadErrorReportingJson(
    private val results: Map<String, MOJsonString>?,
    private val owner: MonitoringDelegate
) : () -> Unit {

    override fun invoke() {
        // A null batch fails the whole request: each non-null waiting callback gets
        // OperationReturnedNull, and no per-device work runs.
        results ?: run {
            owner.readErrorReportingJsonResultCallbacks.forEach {
                it?.invoke(
                    AsyncResult.Failure(
                        SMError.OperationReturnedNull()
                    )
                )
            }
            owner.readErrorReportingJsonResultCallbacks.clear()
            return
        }
        val errors = arrayListOf<SMError>()
        val resultsMapped = mutableMapOf<PairedDevice, String>().apply {
            // Addresses that are not in monitoredDevices are skipped without adding an error.
            results.forEach { (deviceAddress, moResult) ->
                val pairedDevice = owner.monitoredDevices[deviceAddress] ?: return@forEach
                val availableFeatures =
                    owner.devicesFeatures?.get(pairedDevice)?.availableFeatures
                // A null feature list, from a missing devicesFeatures or a missing entry for the
                // device, counts as supported; only a known list lacking ERROR_REPORTING gives
                // Unavailable.
                if (availableFeatures != null && !availableFeatures.contains(MOFeature.ERROR_REPORTING)) {
                    errors.add(
                        SMError.InvalidRequest(
                            InvalidRequestReason.Unavailable(
                                "Failed to readErrorReporting, reason: not supported on device: ${pairedDevice.bluetoothName}"
                            )
                        )
                    )
                    return@forEach
                }
                if (moResult.hasError)
                    errors.add(
                        SMError.InternalError(
                            "Failed to readErrorReporting for device: ${pairedDevice.bluetoothName}"
                        )
                    )
                else put(pairedDevice, moResult.json)
            }
        }
        owner.readErrorReportingJsonResultCallbacks.forEach {
            owner.sendResultsToCallback(resultsMapped, errors, it)
        }
        owner.readErrorReportingJsonResultCallbacks.clear()
    }
}
