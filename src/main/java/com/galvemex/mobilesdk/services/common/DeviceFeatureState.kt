package com.galvemex.mobilesdk.services.common

/**
 * Whether a device supports a DeviceFeature.
 */
enum class DeviceFeatureState {
    SUPPORTED,
    NOT_SUPPORTED
}
