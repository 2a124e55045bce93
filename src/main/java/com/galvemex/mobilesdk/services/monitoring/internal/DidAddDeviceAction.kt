package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.monitoring.MODeviceResult

/**
 * This action notifies all pending addDevice callbacks with the prior results.
 * It also adds the monitored devices found in the results to the ActualMonitoredDevices.
 *
 * [results] A map of MonitoringDeviceResults for each device.
 */
internal class DidAddDeviceAction(
    private val results: Map<String, MODeviceResult>?,
    private val delegate: MonitoringDelegate
) : () -> Unit {

    override fun invoke() {
        // A null result set fails every pending addDevice callback and empties the list, so each
        // callback is answered only once.
        if (results == null) {
            delegate.addDeviceResultCallbacks.forEach {
                it(AsyncResult.Failure(SMError.OperationReturnedNull()))
            }
            delegate.addDeviceResultCallbacks.clear()
            return
        }

        // We received a result set which indicates something went wrong, notify registered
        // callbacks. We need to stop as the setup is not completed for at least one device.

        val hasError = results.any { it.value.error }

        // One failing device fails the whole request. The message lists the serial numbers of
        // every failing device, for example "[A, B]".
        if (hasError) {
            val resultsWithError = results.filter { it.value.error }
            val errorMessage =
                "Failed to addDevice for one or more devices with serialNumbers: ${resultsWithError.keys}"
            delegate.addDeviceResultCallbacks.forEach {
                it(AsyncResult.Failure(SMError.InternalError(errorMessage)))
            }
            delegate.addDeviceResultCallbacks.clear()
            return
        }

        val pairedDevices = mutableMapOf<PairedDevice, MODeviceResult>()

        // Add actual monitored devices to member field for internal use
        for (deviceKeySet in results.entries) {
            // Results for serial numbers missing from monitoredDevices are skipped, so they are
            // neither reported nor tracked.
            val pairedDevice = delegate.monitoredDevices[deviceKeySet.key] ?: continue
            pairedDevices[pairedDevice] = deviceKeySet.value
            // This guard keeps actualMonitoredDevices free of duplicates when a device reports
            // again.
            if (!delegate.actualMonitoredDevices.contains(deviceKeySet.key)) {
                delegate.actualMonitoredDevices.add(deviceKeySet.key)
            }
        }

        // Notify registered callbacks
        delegate.addDeviceResultCallbacks.forEach {
            it(AsyncResult.Success(pairedDevices))
        }

        if (!delegate.isAddingDevice()) {
            delegate.addDeviceResultCallbacks.clear()
        }
    }
}
