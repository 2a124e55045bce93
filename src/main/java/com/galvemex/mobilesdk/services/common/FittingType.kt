package com.galvemex.mobilesdk.services.common

/**
 * How a device has been fitted.
 */
enum class FittingType {
    UNKNOWN,
    DEFAULT,
    CUSTOMER,
    LOCKED
}
