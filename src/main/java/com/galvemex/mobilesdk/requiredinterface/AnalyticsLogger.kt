package com.galvemex.mobilesdk.requiredinterface

/**
 * Receives the SDK's analytics events and payloads.
 */
interface AnalyticsLogger {
    fun logEvent(event: String, params: HashMap<String, String>)

    fun logPayload(payload: String)
}
