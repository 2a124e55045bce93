package com.galvemex.mobilesdk.requiredinterface

/**
 * One named value of a structured log entry.
 */
data class LogData(val key: String, val value: String)
