/*
 * Passes each core log call to the app's logger, mapping the severity by its enum name. valueOf
 * throws IllegalArgumentException if the app's enum has no constant of that name.
 */
package com.galvemex.remotecontrol.implementation.remotecontrol

import com.galvemex.remotecontrol.AppLogger
import com.galvemex.remotecontrol.MessageSeverity
import com.galvemex.remotecontrol.interfacemodel.requiredinterfaces.AppLoggerAccess

/** Passes the log messages of the core to the app. */
internal class AppLoggerImpl(private val appLoggerAccess: AppLoggerAccess) : AppLogger {
    override fun logMessage(severity: MessageSeverity, tag: String, message: String) =
        appLoggerAccess.logMessage(
            com.galvemex.remotecontrol.interfacemodel.requiredinterfaces.MessageSeverity.valueOf(severity.name), tag, message
        )
}
