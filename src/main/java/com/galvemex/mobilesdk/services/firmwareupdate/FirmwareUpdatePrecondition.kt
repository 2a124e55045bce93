package com.galvemex.mobilesdk.services.firmwareupdate

/**
 * A condition that must hold before a firmware update. Firmware update is not supported yet
 * (GalvemexMobile.getFirmwareUpdateService throws), so no value is used.
 */
enum class FirmwareUpdatePrecondition
