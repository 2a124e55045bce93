/*
 * Delivers an attached-power-source reply: entries whose key matches a monitored PairedDevice are
 * passed unchanged in a Success map to every callback in readAttachedPowerSourceResultCallbacks,
 * which is then emptied. A null reply fails them all with OperationReturnedNull.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.monitoring.MOAttachedPowerSource

internal class DidReadAttachedPowerSourceTask(
    val monitoringDelegate: MonitoringDelegate,
    val results: Map<String, MOAttachedPowerSource>?
) : () -> Unit {

    override fun invoke() {
        if (results == null) {
            monitoringDelegate.readAttachedPowerSourceResultCallbacks.forEach { callback ->
                callback(AsyncResult.Failure(SMError.OperationReturnedNull()))
            }
            monitoringDelegate.readAttachedPowerSourceResultCallbacks.clear()
            return
        }

        val filteredDict = mutableMapOf<PairedDevice, MOAttachedPowerSource>()
        results.forEach { result ->
            val device = monitoringDelegate.monitoredDevices[result.key]
            if (device != null) {
                filteredDict[device] = result.value
            }
        }

        monitoringDelegate.readAttachedPowerSourceResultCallbacks.forEach {
            callback -> callback(AsyncResult.Success(filteredDict))
        }
        monitoringDelegate.readAttachedPowerSourceResultCallbacks.clear()
    }
}
