/*
 * Turns a per-device map of write outcomes into a single callback result. Each map key is looked
 * up in monitoredDevices. A device whose known feature set lacks ACTIVITY_LOG adds an Unavailable
 * error, and a true value adds an InternalError. All work is dispatched through handler.asyncCond.
 * Every queued callback then gets the same result and the list is cleared, so each callback is
 * answered once.
 */
package com.galvemex.mobilesdk.services.monitoring.internal.resulthandlers

import android.os.Handler
import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.internal.asyncCond
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.monitoring.MODeviceFeature
import com.galvemex.monitoring.MOFeature

internal class WriteLastReadSeqNoResultHandler(
    handler: Handler,
    private val monitoredDevices: MutableMap<String, PairedDevice>,
    private val devicesFeatures: MutableMap<PairedDevice, MODeviceFeature>?,
    result: ((AsyncResult<Unit, SMError>) -> Unit)?
) : BaseResultHandler<Map<String, Boolean>?, Unit>(result) {
    private val handler: Handler = handler

    override fun handleOnSuccess(results: Map<String, Boolean>?) {

        this.handler.asyncCond {  // Dispatch result handling via the handler
            // A null map fails every waiting callback with OperationReturnedNull and skips the
            // per-device checks entirely.
            if (results == null) {
                this.resultCallbacks.forEach {
                    it?.invoke(AsyncResult.Failure(SMError.OperationReturnedNull()))
                }
                this.resultCallbacks.clear()
                return@asyncCond
            }
            val errors = mutableListOf<SMError>()
            results.entries.forEach {
                // Keys with no matching monitored device are skipped and add no error.
                val pairedDevice: PairedDevice =
                    this.monitoredDevices[it.key] ?: return@forEach

                // If devicesFeatures is null or has no entry for this device, the support check is
                // skipped and only the boolean value is judged.
                this.devicesFeatures?.get(pairedDevice)?.availableFeatures?.let { features ->
                    if (!features.contains(MOFeature.ACTIVITY_LOG)) {
                        val message =
                            "Failed to writeLastSeqNo, reason: not supported on device: ${pairedDevice.bluetoothName}"
                        errors.add(
                            SMError.InvalidRequest(
                                InvalidRequestReason.Unavailable(
                                    message
                                )
                            )
                        )
                        return@forEach
                    }
                }
                // A true value marks a failed write; for example {"L": false, "R": true} yields
                // one InternalError, for R only.
                if (it.value) {
                    val message =
                        "Failed to writeLastSeqNo for device: ${pairedDevice.bluetoothName}"
                    errors.add(SMError.InternalError(message))

                }
            }
            // Errors from all devices go to each callback together, and sendResultsToCallback
            // decides how the list maps to the outcome.
            this.resultCallbacks.forEach {
                this.sendResultsToCallback(Unit, errors, it)

            }
            this.resultCallbacks.clear()
        }
    }
}
