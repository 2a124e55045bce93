package com.galvemex.mobilesdk.services.configuration

/**
 * How sensitive the device is to taps.
 */
enum class TapSensitivity {
    LOW,
    MID,
    HIGH
}
