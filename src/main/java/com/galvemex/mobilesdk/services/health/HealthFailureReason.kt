/*
 * Health failure reasons fall into three sealed families: data sync, communication and live value.
 * Each leaf has a default description, and a when over HealthFailureReason can match a whole
 * family or a single leaf.
 */
package com.galvemex.mobilesdk.services.health

sealed class HealthFailureReason(val description: String = "") {
    sealed class DataSyncFailureReason(message: String = "") : HealthFailureReason(message) {
        class SyncInProgress(message: String = "Synchronisation is already in progress.") : DataSyncFailureReason(message)
        /**
         * Shares its simple name with LiveValueFailureReason.SyncDisabled, so toString output
         * tells the two apart only by their descriptions.
         */
        class SyncDisabled(message: String = "Synchronisation is disabled.") : DataSyncFailureReason(message)
        class SyncUnsupported(message: String = "Synchronisation is not supported for the HD (no available health features).") : DataSyncFailureReason(message)
    }

    sealed class CommunicationFailureReason(message: String = "") : HealthFailureReason(message) {
        class NotConnected(message: String = "The connection is closed.") : CommunicationFailureReason(message)
        class OperationFailure(message: String = "General Operation failure.") : CommunicationFailureReason(message)
    }

    sealed class LiveValueFailureReason(message: String = "") : HealthFailureReason(message) {
        class DeviceInCharger(message: String = "Live value is requested while HI is in charger") : LiveValueFailureReason(message)
        class SyncDisabled(message: String = "Live value is requested while sync is disabled") : LiveValueFailureReason(message)
        class NoPhoneEarDevice(message: String = "Live value is requested while there is no connected PhoneEar device") : LiveValueFailureReason(message)
    }

    /**
     * Prints only the runtime leaf class name, not its enclosing family, e.g.
     * NotConnected(description='The connection is closed.').
     */
    override fun toString(): String {
        return "${javaClass.simpleName}(description='$description')"
    }
}
