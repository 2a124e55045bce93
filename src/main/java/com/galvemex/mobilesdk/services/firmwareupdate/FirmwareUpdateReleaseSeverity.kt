package com.galvemex.mobilesdk.services.firmwareupdate

/**
 * The severity of a firmware release. Firmware update is not supported yet
 * (GalvemexMobile.getFirmwareUpdateService throws), so no value is used.
 */
enum class FirmwareUpdateReleaseSeverity
