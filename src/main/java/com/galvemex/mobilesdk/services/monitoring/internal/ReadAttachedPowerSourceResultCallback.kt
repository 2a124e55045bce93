package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.monitoring.MOAttachedPowerSource

/**
 * Callback invoked with the result of reading the attached power source. Calls
 * the [MonitoringServiceImpl.handleReadAttachedPowerSourceResults] method.
 */
internal class ReadAttachedPowerSourceResultCallback(private val service: MonitoringServiceImpl) : (AsyncResult<Map<PairedDevice, MOAttachedPowerSource>, SMError>) -> Unit {
    /**
     * Unlike the activity log callbacks, failures are forwarded as well, so the service sees every
     * outcome.
     */
    override fun invoke(results: AsyncResult<Map<PairedDevice, MOAttachedPowerSource>, SMError>) {
        service.handleReadAttachedPowerSourceResults(results)
    }
}
