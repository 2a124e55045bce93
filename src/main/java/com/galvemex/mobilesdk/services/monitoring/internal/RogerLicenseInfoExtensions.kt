/*
 * Converts the monitoring library's Roger license info to the SDK type. The school and adult
 * statuses both go through the same constant-by-constant mapping.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.services.monitoring.RogerLicenseInfo
import com.galvemex.mobilesdk.services.monitoring.RogerLicenseStatus
import com.galvemex.monitoring.MORogerLicenseInfo
import com.galvemex.monitoring.MORogerLicenseStatus

internal fun MORogerLicenseInfo.toRogerLicenseInfo(): RogerLicenseInfo =
    RogerLicenseInfo(schoolStatus.toRogerLicenseStatus(), adultStatus.toRogerLicenseStatus())

/**
 * The when has no else branch, so a new MORogerLicenseStatus constant stops compilation until it
 * is mapped.
 */
private fun MORogerLicenseStatus.toRogerLicenseStatus(): RogerLicenseStatus = when (this) {
    MORogerLicenseStatus.NOT_INSTALLED -> RogerLicenseStatus.NOT_INSTALLED
    MORogerLicenseStatus.INSTALLED -> RogerLicenseStatus.INSTALLED
    MORogerLicenseStatus.LOCKED -> RogerLicenseStatus.LOCKED
    MORogerLicenseStatus.BOOKED -> RogerLicenseStatus.BOOKED
}
