package com.galvemex.platformabstraction.logging

/**
 * The level of a platform log message.
 */
enum class LogLevel {
    DEBUGGING
}
