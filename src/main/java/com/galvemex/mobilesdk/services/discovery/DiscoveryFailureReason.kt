/*
 * Models the reasons discovery can fail as a closed set of subclasses, each passing its default
 * message, or one the caller supplies, up as the description.
 */
package com.galvemex.mobilesdk.services.discovery

/**
 * Abnormal conditions that can negatively affect discovery.
 *
 * @property description A description of this discovery failure reason.
 */
sealed class DiscoveryFailureReason(val description : String = "") {
    /**
     * Uses the runtime subclass name, so a default BleScanError prints as
     * BleScanError(description='BLE scan has terminated abnormally.').
     */
    override fun toString() = "${javaClass.simpleName}(description='$description')"

    class BluetoothAdapterTurnedOff(message: String = "Bluetooth adapter turned off."):
        DiscoveryFailureReason(description = message)

    class InsufficientAppPermissions(message: String = "Insufficient app permissions."):
        DiscoveryFailureReason(description = message)

    class BleScanError(message: String = "BLE scan has terminated abnormally."):
        DiscoveryFailureReason(description = message)

    class DiscoveryInProgress(message: String = "Discovery is in progress."):
        DiscoveryFailureReason(description = message)

    /**
     * Each instance is a new object, so compare reasons by type rather than by equality.
     */
    class PairingInProgress(message: String = "Pairing is in progress."):
        DiscoveryFailureReason(description = message)
}
