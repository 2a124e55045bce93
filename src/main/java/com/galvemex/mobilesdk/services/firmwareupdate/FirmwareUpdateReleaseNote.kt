/*
 * A single localized release note, tied to a firmware version and carrying its own non-null
 * severity.
 */
package com.galvemex.mobilesdk.services.firmwareupdate

interface FirmwareUpdateReleaseNote {
    val languageCode: String
    val firmwareReleaseVersion: String
    val releaseSeverity: FirmwareUpdateReleaseSeverity
    val content: String
}
