package com.galvemex.mobilesdk.services.monitoring

/**
 * The status of a Roger license on a device.
 */
enum class RogerLicenseStatus {
    NOT_INSTALLED,
    INSTALLED,
    LOCKED,
    BOOKED
}
