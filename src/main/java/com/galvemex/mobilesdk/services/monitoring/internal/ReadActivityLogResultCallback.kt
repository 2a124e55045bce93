/*
 * On a successful activity log read, passes the per-device logs to the service's last-read cache
 * update, and a failed read changes nothing.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.monitoring.ActivityLog

internal class ReadActivityLogResultCallback(private val service: MonitoringServiceImpl) : (AsyncResult<Map<PairedDevice, ActivityLog>, SMError>) -> Unit {
    override fun invoke(resultsCallback: AsyncResult<Map<PairedDevice, ActivityLog>, SMError>) {
        when (resultsCallback) {
            is AsyncResult.Success -> {
                // Only successful reads reach the cache, so it keeps its earlier data after a
                // failed read.
                service.updateLastReadActivityLogCache(resultsCallback.result)
            }
            is AsyncResult.Failure -> {
            }
        }
    }
}
