/*
 * Serves as the completion callback for an activity log index request: on success it empties the
 * service's cached last-read activity logs, and a failure leaves that cache untouched.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult

internal class ActivityLogIndexResultCallback(private val service: MonitoringServiceImpl) : (AsyncResult<Unit, SMError>) -> Unit {
    override fun invoke(resultsCallback: AsyncResult<Unit, SMError>) {
        when (resultsCallback) {
            is AsyncResult.Success -> {
                service.lastReadActivityLogs.clear()
            }
            is AsyncResult.Failure -> {
            }
        }
    }
}
