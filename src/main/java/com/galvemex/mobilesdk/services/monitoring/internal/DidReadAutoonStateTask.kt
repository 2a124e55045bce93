/*
 * Turns an auto-on read reply into one AutoOnState for each monitored device, and runs
 * findMismatchesAndUpdateStates on the finished map. The map is then passed, with no error list,
 * to every callback in readAutoOnEnableStateCallbacks through sendResultsToCallback, and the list
 * is emptied. A null reply fails every pending callback with OperationReturnedNull.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.configuration.AutoOnState
import com.galvemex.mobilesdk.services.configuration.internal.findMismatchesAndUpdateStates
import com.galvemex.monitoring.MOAutoonstate
import com.galvemex.monitoring.MOFeature

internal class DidReadAutoonStateTask(
    val monitoringDelegate: MonitoringDelegate,
    val results: Map<String, MOAutoonstate>?
) : () -> Unit {

    override fun invoke() {
        if (results == null) {
            monitoringDelegate.readAutoOnEnableStateCallbacks.forEach { callback ->
                callback?.invoke(AsyncResult.Failure(SMError.OperationReturnedNull()))
            }
            monitoringDelegate.readAutoOnEnableStateCallbacks.clear()
            return
        }

        val filteredDict = mutableMapOf<PairedDevice, AutoOnState>()

        for (result in results){
            val device = monitoringDelegate.monitoredDevices[result.key] ?: continue

            val availableFeatures = monitoringDelegate.devicesFeatures?.get(device)?.availableFeatures
            // Every matched device gets an entry instead of an error: a known feature list without
            // AUTO_ON gives NOT_AVAILABLE, and a null list counts as supported.
            if (availableFeatures != null && !availableFeatures.contains(MOFeature.AUTO_ON)){
                filteredDict[device] = AutoOnState.NOT_AVAILABLE
            }
            else {
                // hasError wins over the value. For example, hasError true gives ERROR whatever
                // autoOnState holds, and hasError false with autoOnState true gives ENABLED.
                if (result.value.hasError) {
                    filteredDict[device] = AutoOnState.ERROR
                } else {
                    filteredDict[device] = if (result.value.autoOnState) AutoOnState.ENABLED else AutoOnState.DISABLED
                }
            }
        }

        // This runs only after every entry is filled, so it sees the whole reply.
        filteredDict.findMismatchesAndUpdateStates()

        monitoringDelegate.readAutoOnEnableStateCallbacks.forEach {
            callback -> monitoringDelegate.sendResultsToCallback(filteredDict, null, callback)
        }
        monitoringDelegate.readAutoOnEnableStateCallbacks.clear()
    }
}
