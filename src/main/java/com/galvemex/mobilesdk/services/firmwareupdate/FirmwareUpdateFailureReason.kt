/*
 * Firmware-update failure reasons form a closed set, and each subclass supplies a default
 * description that callers may override.
 */
package com.galvemex.mobilesdk.services.firmwareupdate

sealed class FirmwareUpdateFailureReason(val description: String = "") {
    class NoFirmwareLocally(message: String = "No firmware locally.") : FirmwareUpdateFailureReason(message)
    class NoFirmwareUpdateAvailable(message: String = "No firmware update available.") :
        FirmwareUpdateFailureReason(message)

    override fun toString(): String {
        /**
         * Uses the runtime subclass name, e.g. NoFirmwareLocally(description='No firmware
         * locally.').
         */
        return "${javaClass.simpleName}(description='$description')"
    }
}
