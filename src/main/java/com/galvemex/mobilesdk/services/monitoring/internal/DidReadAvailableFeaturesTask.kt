/*
 * Stores a feature-availability reply. Matched entries are kept per PairedDevice, their keys are
 * added to actualMonitoredDevices, and the map replaces monitoringDelegate.devicesFeatures. Every
 * callback in readFeatureStatesResultCallbacks then gets the map as Success, and the list is
 * emptied. A null reply fails all pending callbacks and leaves devicesFeatures as it was.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.monitoring.MODeviceFeature

internal class DidReadAvailableFeaturesTask(
    val monitoringDelegate: MonitoringDelegate,
    val results: Map<String, MODeviceFeature>?
) : () -> Unit {

    override fun invoke() {
        if (results == null) {
            monitoringDelegate.readFeatureStatesResultCallbacks.forEach { callback ->
                callback(AsyncResult.Failure(SMError.OperationReturnedNull()))
            }
            monitoringDelegate.readFeatureStatesResultCallbacks.clear()
            return
        }

        val filteredDict = mutableMapOf<PairedDevice, MODeviceFeature>()
        results.forEach { result ->
            val device = monitoringDelegate.monitoredDevices[result.key]
            if (device != null) {
                filteredDict[device] = result.value

                // The contains check keeps each key in actualMonitoredDevices only once across
                // repeated reads.
                if (!monitoringDelegate.actualMonitoredDevices.contains(result.key)){
                    monitoringDelegate.actualMonitoredDevices.add(result.key)
                }
            }
        }
        // The other read tasks here use this map for feature gating, and a device that is missing
        // from it counts as supported there.
        monitoringDelegate.devicesFeatures = filteredDict

        monitoringDelegate.readFeatureStatesResultCallbacks.forEach {
            callback -> callback(AsyncResult.Success(filteredDict))
        }
        monitoringDelegate.readFeatureStatesResultCallbacks.clear()
    }
}
