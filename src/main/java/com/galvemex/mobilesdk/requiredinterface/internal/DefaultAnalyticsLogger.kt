package com.galvemex.mobilesdk.requiredinterface.internal

import android.util.Log
import com.galvemex.mobilesdk.requiredinterface.AnalyticsLogger

/**
 * Used when the app passes no analytics logger: events and payloads go to android.util.Log.
 */
internal class DefaultAnalyticsLogger : AnalyticsLogger {
    override fun logEvent(event: String, params: HashMap<String, String>) {
        Log.d(TAG, "$event $params")
    }

    override fun logPayload(payload: String) {
        Log.d(TAG, payload)
    }

    private companion object {
        const val TAG = "Analytics"
    }
}
