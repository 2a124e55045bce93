/*
 * Internal immutable holder behind FirmwareUpdateInfo; as a data class, its equality and hashing
 * compare the version string, the release-note list and the nullable severity.
 */
package com.galvemex.mobilesdk.services.firmwareupdate.internal

import com.galvemex.mobilesdk.services.firmwareupdate.FirmwareUpdateInfo
import com.galvemex.mobilesdk.services.firmwareupdate.FirmwareUpdateReleaseNote
import com.galvemex.mobilesdk.services.firmwareupdate.FirmwareUpdateReleaseSeverity

internal data class FirmwareUpdateInfoImpl(
    override val firmwareVersion: String,
    override val releaseNotes: List<FirmwareUpdateReleaseNote>,
    override val releaseSeverity: FirmwareUpdateReleaseSeverity?
) : FirmwareUpdateInfo
