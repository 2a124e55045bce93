/*
 * Checks, for each given paired device, whether every requested feature appears in the service's
 * current per-device feature state, then reports once through the optional callback. Devices
 * missing from that state count as not monitored and become errors. Any error fails the whole call
 * and discards the per-device answers.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.InvalidArgumentReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.monitoring.MOFeature

internal class AreFeaturesAvailableCheck(
    private val devices: Set<PairedDevice>,
    private val service: MonitoringServiceImpl,
    private val features: Set<MOFeature>,
    private val result: ((AsyncResult<Map<PairedDevice, Boolean>, SMError>) -> Unit)?) : () -> Unit {

    override fun invoke() {
        val successResults = mutableMapOf<PairedDevice, Boolean>()
        val errorResults = arrayListOf<SMError>()
        devices.forEach { pairedDevice ->
            val deviceFeatures = service.devicesFeaturesState.value[pairedDevice]
            // An absent entry means the device is not monitored, so it yields an error rather than
            // false.
            if (deviceFeatures == null) {
                val errorMessage = "${pairedDevice.serialNumber} is not being monitored."
                errorResults.add(
                    SMError.InvalidArgument(
                        InvalidArgumentReason.InvalidArgument(
                            errorMessage
                        )
                    )
                )
                return@forEach
            } else {
                var allFeaturesIncluded = true
                // One missing feature sets the answer to false, while an empty feature set leaves
                // every monitored device true.
                features.forEach { featureToCheck ->
                    if (!deviceFeatures.contains(featureToCheck)) {
                        allFeaturesIncluded = false
                        return@forEach
                    }
                }
                successResults.put(pairedDevice, allFeaturesIncluded)
            }
        }

        // Example: checking devices A and B where only A is monitored gives a Failure with B's
        // single error, and an empty device set gives a Success with an empty map.
        if (errorResults.any()) {
            if (errorResults.size == 1) {
                result?.invoke(AsyncResult.Failure(errorResults.first()))
            } else {
                result?.invoke(AsyncResult.Failure(SMError.MultipleErrors(errorResults)))
            }
        } else {
            result?.invoke(AsyncResult.Success(successResults))
        }
    }
}
