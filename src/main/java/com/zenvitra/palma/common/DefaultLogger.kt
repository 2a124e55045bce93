/*
 * Implements the SDK logger by forwarding each message or data array to Android Log under one tag,
 * picking the Log level from the severity.
 */
package com.zenvitra.palma.common

import android.util.Log
import com.galvemex.mobilesdk.requiredinterface.LogData
import com.galvemex.mobilesdk.requiredinterface.Logger
import com.galvemex.mobilesdk.requiredinterface.MessageSeverity

class DefaultLogger : Logger {

    private val TAG  = "Palma"

    private fun logMsg(severity: MessageSeverity, msg: String) {
        // Only these five severities are written; any other value falls into the empty else branch
        // and is dropped without output.
        when (severity) {
            MessageSeverity.VERBOSE -> Log.v(TAG, msg)
            MessageSeverity.DEBUG   -> Log.d(TAG, msg)
            MessageSeverity.INFO    -> Log.i(TAG, msg)
            MessageSeverity.WARNING -> Log.w(TAG, msg)
            MessageSeverity.ERROR   -> Log.e(TAG, msg)
            else -> { }
        }
    }

    override fun logMessage(severity: MessageSeverity, source: String, message: String) {
        logMsg(severity, "source: $source message: $message")

    }

    override fun logData(severity: MessageSeverity, source: String, data: Array<LogData>) {
        // contentToString prints each element's toString inside brackets, for example [a, b]; an
        // empty array gives [].
        logMsg(severity, "source: $source data: ${data.contentToString()}")
    }
}
