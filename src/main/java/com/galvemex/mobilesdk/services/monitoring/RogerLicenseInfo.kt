package com.galvemex.mobilesdk.services.monitoring

/**
 * Status information about the roger school/adult license.
 *
 * @property schoolStatus roger school license status
 * @property adultStatus roger adult license status
 */
data class RogerLicenseInfo(
    val schoolStatus: RogerLicenseStatus,
    val adultStatus: RogerLicenseStatus
)
