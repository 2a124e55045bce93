package com.galvemex.platformabstraction.logging

/**
 * Receives the log messages of the platform abstraction.
 */
interface PlatformLogger {
    fun log(level: LogLevel, message: String)
}
