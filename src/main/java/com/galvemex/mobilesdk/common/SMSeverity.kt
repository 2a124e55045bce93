package com.galvemex.mobilesdk.common

/**
 * The severity of an SMError.
 */
public enum class SMSeverity {
    ERROR,
    WARNING
}
