package com.galvemex.mobilesdk.services.firmwareupdate

/**
 * The progress of a firmware update on a device. Firmware update is not supported yet
 * (GalvemexMobile.getFirmwareUpdateService throws), so no value is used.
 */
enum class FirmwareUpdateState
