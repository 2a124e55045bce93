/*
 * Read-only description of an available firmware version, with its release notes and an optional
 * severity.
 */
package com.galvemex.mobilesdk.services.firmwareupdate

interface FirmwareUpdateInfo {
    val firmwareVersion: String
    val releaseNotes: List<FirmwareUpdateReleaseNote>
    val releaseSeverity: FirmwareUpdateReleaseSeverity?
}
