/*
 * Reduces a battery-state reply to a percentage for each monitored PairedDevice. The map is
 * passed, with no error list, to every callback in readBatteryResultCallbacks through
 * sendResultsToCallback, and then the list is emptied. A null reply fails them all with
 * OperationReturnedNull.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.monitoring.MOBatterystate
import com.galvemex.monitoring.MOFeature

internal class DidReadBatteryStateTask(
    val monitoringDelegate: MonitoringDelegate,
    val results: Map<String, MOBatterystate>?,
) : () -> Unit {

    override fun invoke() {
        if (results == null) {
            monitoringDelegate.readBatteryResultCallbacks.forEach { callback ->
                callback?.invoke(AsyncResult.Failure(SMError.OperationReturnedNull()))
            }
            monitoringDelegate.readBatteryResultCallbacks.clear()
            return
        }

        // Values are nullable because an unsupported feature and a failed read both map to null
        // instead of an error, so callers cannot tell those two cases apart.
        val filteredDict = mutableMapOf<PairedDevice, Int?>()

        for (result in results){
            // Unmatched keys are dropped, so a device missing from the reply has no entry at all,
            // which is different from a null value.
            val device = monitoringDelegate.monitoredDevices[result.key] ?: continue

            val availableFeatures = monitoringDelegate.devicesFeatures?.get(device)?.availableFeatures
            if (availableFeatures != null && !availableFeatures.contains(MOFeature.BATTERY_STATE)){
                filteredDict[device] = null
            }
            else {
                if (result.value.hasError) {
                    filteredDict[device] = null
                } else {
                    filteredDict[device] = result.value.percentage
                }
            }
        }

        monitoringDelegate.readBatteryResultCallbacks.forEach {
            callback -> monitoringDelegate.sendResultsToCallback(filteredDict, null, callback)
        }
        monitoringDelegate.readBatteryResultCallbacks.clear()
    }
}
