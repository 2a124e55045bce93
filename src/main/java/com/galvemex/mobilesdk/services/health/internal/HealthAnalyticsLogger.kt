/*
 * Forwards health-component analytics payloads unchanged to the SDK's own analytics logger,
 * adapting one interface to the other.
 */
package com.galvemex.mobilesdk.services.health.internal

import com.galvemex.health.analytics.AnalyticsLogger

class HealthAnalyticsLogger(
    private val sdkLogger: com.galvemex.mobilesdk.requiredinterface.AnalyticsLogger
) : AnalyticsLogger {
    override fun log(payload: String) {
        sdkLogger.logPayload(payload)
    }
}
