/*
 * Turns one batch of per-device HFP wide band speech reads into an HfpWideBandState per
 * PairedDevice and delivers it to the callbacks waiting on the owning MonitoringDelegate. Failed
 * reads and unsupported devices are encoded as states rather than errors, so the error argument
 * passed to sendResultsToCallback is null.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.configuration.HfpWideBandState
import com.galvemex.mobilesdk.services.configuration.internal.findMismatchesAndUpdateStates
import com.galvemex.monitoring.MOFeature
import com.galvemex.monitoring.MOHfpSupportWideBandSpeech

internal class DidReadHfpSupportWideBandSpeech(
    private val results: Map<String, MOHfpSupportWideBandSpeech>?,
    private val owner: MonitoringDelegate
) : () -> Unit {
    override fun invoke() {
        // A null batch fails each non-null waiting callback with OperationReturnedNull, then
        // clears the list so those callbacks are not answered again.
        results ?: run {
            owner.readHfpWideBandEnableStateCallbacks.forEach {
                it?.invoke(
                    AsyncResult.Failure(
                        SMError.OperationReturnedNull()
                    )
                )
            }
            owner.readHfpWideBandEnableStateCallbacks.clear()
            return
        }

        val resultsMapped = mutableMapOf<PairedDevice, HfpWideBandState>().apply {
            results.forEach { (deviceAddress, moResult) ->
                val pairedDevice = owner.monitoredDevices[deviceAddress] ?: return@forEach
                val availableFeatures =
                    owner.devicesFeatures?.get(pairedDevice)?.availableFeatures
                // Only a known feature list lacking HFP_WIDE_BAND marks NOT_AVAILABLE; a device
                // with no feature data goes on to its read result.
                if (availableFeatures != null && !availableFeatures.contains(MOFeature.HFP_WIDE_BAND)) {
                    put(pairedDevice, HfpWideBandState.NOT_AVAILABLE)
                    return@forEach
                }
                // For example, an error-free read with adaptiveBandwidthEnabled true maps to
                // ENABLED and false maps to DISABLED, while hasError maps to ERROR whatever that
                // flag holds.
                if (moResult.hasError)
                    put(pairedDevice, HfpWideBandState.ERROR)
                else
                    put(
                        pairedDevice,
                        if (moResult.adaptiveBandwidthEnabled) {
                            HfpWideBandState.ENABLED
                        } else {
                            HfpWideBandState.DISABLED
                        }
                    )
            }
        }

        // Runs on the finished map before any callback sees it.
        resultsMapped.findMismatchesAndUpdateStates()

        owner.readHfpWideBandEnableStateCallbacks.forEach {
            owner.sendResultsToCallback(resultsMapped, null, it)
        }
        owner.readHfpWideBandEnableStateCallbacks.clear()
    }
}
