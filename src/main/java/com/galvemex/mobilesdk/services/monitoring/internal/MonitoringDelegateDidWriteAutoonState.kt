/*
 * Applies the outcome of writing the auto-on state to a batch of devices. Every queued toggle
 * callback receives Unit plus any per-device errors, the queue is cleared, and the owner's auto-on
 * listener, if set, is notified.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.monitoring.MOAutoonstate
import com.galvemex.monitoring.MOFeature

internal class MonitoringDelegateDidWriteAutoonState(
    private val results: Map<String, MOAutoonstate>?,
    private val owner: MonitoringDelegate,
) : () -> Unit {
    override fun invoke() {
        if (results == null) {
            // Even when no batch arrives, the callbacks fail with OperationReturnedNull and the
            // listener is still notified, so it hears of every write attempt whatever the outcome.
            owner.toggleAutoOnStateCallbacks.forEach { it?.invoke(AsyncResult.Failure(SMError.OperationReturnedNull())) }
            owner.toggleAutoOnStateCallbacks.clear()
            owner.autoOnChangedListener?.onAutoOnChanged()
            return
        }

        val errors: MutableList<SMError> = mutableListOf()
        results.forEach {
            val device = owner.monitoredDevices.get(it.key) ?: return@forEach

            if (owner.devicesFeatures?.get(device)?.availableFeatures?.contains(MOFeature.AUTO_ON) == false) {
                errors.add(
                    SMError.InvalidRequest(
                        InvalidRequestReason.Unavailable("Failed to writeAutoOn, reason: not supported on device: ${device.bluetoothName}")
                    )
                )
            } else if (it.value.hasError) {
                errors.add(SMError.InternalError("Failed to writeAutoOn for device: ${device.bluetoothName}"))
            }
        }
        owner.toggleAutoOnStateCallbacks.forEach { owner.sendResultsToCallback(Unit, errors, it) }
        owner.toggleAutoOnStateCallbacks.clear()
        // The listener is told only after the callbacks have been answered and the queue cleared.
        owner.autoOnChangedListener?.onAutoOnChanged()
    }
}
