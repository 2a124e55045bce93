/*
 * Implements the logger by printing each message or data array through android.util.Log at a
 * priority mapped from the severity.
 */
package com.galvemex.mobilesdk.requiredinterface.internal

import android.util.Log
import com.galvemex.mobilesdk.requiredinterface.LogData
import com.galvemex.mobilesdk.requiredinterface.Logger
import com.galvemex.mobilesdk.requiredinterface.MessageSeverity

/**
 * Writes to android.util.Log, with the source as the tag.
 */
internal class DefaultLogger : Logger {
    override fun logMessage(severity: MessageSeverity, source: String, message: String) {
        Log.println(severity.toPriority(), source, message)
    }

    override fun logData(severity: MessageSeverity, source: String, data: Array<LogData>) {
        // Entries become one line such as "a=1, b=2"; an empty array prints an empty message.
        Log.println(severity.toPriority(), source, data.joinToString(", ") { "${it.key}=${it.value}" })
    }

    /**
     * Each severity maps to the android.util.Log level of the same rank.
     */
    private fun MessageSeverity.toPriority(): Int = when (this) {
        MessageSeverity.VERBOSE -> Log.VERBOSE
        MessageSeverity.DEBUG -> Log.DEBUG
        MessageSeverity.INFO -> Log.INFO
        MessageSeverity.WARNING -> Log.WARN
        MessageSeverity.ERROR -> Log.ERROR
    }
}
