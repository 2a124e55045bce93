package com.galvemex.mobilesdk.requiredinterface

/**
 * The severity of a log message, from the most to the least verbose.
 */
enum class MessageSeverity {
    VERBOSE,
    DEBUG,
    INFO,
    WARNING,
    ERROR
}
