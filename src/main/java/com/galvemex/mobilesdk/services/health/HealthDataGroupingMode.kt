package com.galvemex.mobilesdk.services.health

/**
 * Whether the values of the devices are combined into one or kept per device.
 */
enum class HealthDataGroupingMode {
    COMBINED,
    PER_DEVICE
}
