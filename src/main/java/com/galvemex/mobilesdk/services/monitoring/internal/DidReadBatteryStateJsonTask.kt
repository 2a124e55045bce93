/*
 * Handles a battery-state JSON reply: for each entry matched to a monitored PairedDevice, it
 * stores the JSON string. It records an SMError instead when the device's known feature list lacks
 * BATTERY_STATE_JSON or the entry has hasError set. Results and errors then go together through
 * sendResultsToCallback to every callback in readBatteryStateJsonResultCallbacks, and that list is
 * emptied. A null reply fails them all with OperationReturnedNull.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.monitoring.MOFeature
import com.galvemex.monitoring.MOJsonString

internal class DidReadBatteryStateJsonTask(
    val monitoringDelegate: MonitoringDelegate,
    val results: Map<String, MOJsonString>?
) : () -> Unit {

    override fun invoke() {
        if (results == null) {
            monitoringDelegate.readBatteryStateJsonResultCallbacks.forEach { callback ->
                callback?.invoke(AsyncResult.Failure(SMError.OperationReturnedNull()))
            }
            monitoringDelegate.readBatteryStateJsonResultCallbacks.clear()
            return
        }

        val errors = mutableListOf<SMError>()
        val filteredDict = mutableMapOf<PairedDevice, String>()
        for (result in results) {
            // Keys with no monitored device are skipped without an error.
            val device = monitoringDelegate.monitoredDevices[result.key] ?: continue
            val availableFeatures = monitoringDelegate.devicesFeatures?.get(device)?.availableFeatures
            // The feature check comes first, so an unsupported device reports Unavailable even if
            // its entry also has hasError. A null feature list passes this check.
            if (availableFeatures != null && !availableFeatures.contains(MOFeature.BATTERY_STATE_JSON)){
                errors.add(SMError.InvalidRequest(
                    InvalidRequestReason.Unavailable("Failed to readBatteryStateJson, reason: not supported on device: ${device.bluetoothName}")
                ))
            }
            else if (result.value.hasError){
                errors.add(
                    SMError.InternalError("Failed to readBatteryStateJson for device: ${device.bluetoothName}")
                )
            }
            else {
                filteredDict[device] = result.value.json
            }
        }

        monitoringDelegate.readBatteryStateJsonResultCallbacks.forEach {
            callback -> monitoringDelegate.sendResultsToCallback(filteredDict, errors, callback)
        }
        monitoringDelegate.readBatteryStateJsonResultCallbacks.clear()
    }
}
