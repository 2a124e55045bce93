package com.galvemex.mobilesdk.services.firmwareupdate

/**
 * Whether a FirmwareUpdatePrecondition holds. Firmware update is not supported yet
 * (GalvemexMobile.getFirmwareUpdateService throws), so no value is used.
 */
enum class FirmwareUpdatePreconditionResult
