/*
 * Builds a DoubleTapControlModel for each monitored device from a double-tap-control reply. The
 * map is passed, with no error list, to every callback in readDoubleTapControlCallbacks through
 * sendResultsToCallback, and then the list is emptied. A null reply fails them all with
 * OperationReturnedNull. Unlike the other tasks here, the feature gate goes through
 * monitoringDelegate.isMissingFeatureForDevice instead of reading devicesFeatures inline.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.configuration.AcceptEndCallOrAcceptStreamState
import com.galvemex.mobilesdk.services.configuration.internal.DoubleTapControlModel
import com.galvemex.mobilesdk.services.configuration.internal.toDoubleTapControlModel
import com.galvemex.monitoring.MODoubleTapControl
import com.galvemex.monitoring.MOFeature

internal class DidReadDoubleTapControlTask(
    val monitoringDelegate: MonitoringDelegate,
    val results: Map<String, MODoubleTapControl>?
) : () -> Unit {

    override fun invoke() {
        if (results == null) {
            monitoringDelegate.readDoubleTapControlCallbacks.forEach { callback ->
                callback?.invoke(AsyncResult.Failure(SMError.OperationReturnedNull()))
            }
            monitoringDelegate.readDoubleTapControlCallbacks.clear()
            return
        }

        val filteredDict = mutableMapOf<PairedDevice, DoubleTapControlModel>()

        for (result in results) {
            val device = monitoringDelegate.monitoredDevices[result.key] ?: continue
            // When the feature is reported missing, the device still gets an entry, with state
            // NOT_AVAILABLE and a null first argument, so callers see it in the map.
            if (monitoringDelegate.isMissingFeatureForDevice(monitoringDelegate.devicesFeatures, device, MOFeature.DOUBLE_TAP_CONTROL)) {
                val noFeatureModel = DoubleTapControlModel(
                    null,
                    AcceptEndCallOrAcceptStreamState.NOT_AVAILABLE
                )
                filteredDict[device] = noFeatureModel
            }
            else {
                if (result.value.hasError) {
                    val errorModel = DoubleTapControlModel(
                        null,
                        AcceptEndCallOrAcceptStreamState.ERROR
                    )
                    filteredDict[device] = errorModel
                } else {
                    filteredDict[device] = result.value.toDoubleTapControlModel()
                }
            }
        }

        monitoringDelegate.readDoubleTapControlCallbacks.forEach {
            callback -> monitoringDelegate.sendResultsToCallback(filteredDict, null, callback)
        }
        monitoringDelegate.readDoubleTapControlCallbacks.clear()
    }
}
