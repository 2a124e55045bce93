/*
 * Defines the logging sink: implementers supply the two abstract methods, and the shortcuts route
 * plain messages through logMessage with a fixed severity.
 */
package com.galvemex.mobilesdk.requiredinterface

/**
 * Receives the SDK's log output. The severity shortcuts forward to logMessage.
 */
interface Logger {
    fun logMessage(severity: MessageSeverity, source: String, message: String)

    /**
     * Takes structured key-value entries; none of the shortcuts route here.
     */
    fun logData(severity: MessageSeverity, source: String, data: Array<LogData>)

    fun debug(tag: String, message: String) = logMessage(MessageSeverity.DEBUG, tag, message)

    fun info(tag: String, message: String) = logMessage(MessageSeverity.INFO, tag, message)

    fun warning(tag: String, message: String) = logMessage(MessageSeverity.WARNING, tag, message)

    fun error(tag: String, message: String) = logMessage(MessageSeverity.ERROR, tag, message)
}
