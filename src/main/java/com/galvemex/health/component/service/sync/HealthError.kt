/*
 * Defines a closed set of error values: five cases, each carrying either a free-text message or a
 * reason from its own sealed reason type, so a when over HealthError or any reason type can be
 * exhaustive without an else branch.
 */
package com.galvemex.health.component.service.sync

sealed interface HealthError {
    data class InvalidArgument(
        val reason: InvalidArgumentReason
    ) : HealthError

    data class CommunicationFailure(
        val reason: CommunicationFailureReason
    ) : HealthError

    data class InternalFailure(
        val message: String
    ) : HealthError

    data class DataSyncFailure(
        val reason: DataSyncFailureReason
    ) : HealthError

    data class LiveValueFailure(
        val reason: LiveValueFailureReason
    ) : HealthError

    sealed class InvalidArgumentReason {
        object IncorrectDateInterval : InvalidArgumentReason()
        object UnsupportedValueType : InvalidArgumentReason()
    }

    sealed class CommunicationFailureReason {
        object NotConnected : CommunicationFailureReason()
        /**
         * Unlike the object reasons, this compares by its message, so two failures with equal text
         * are equal.
         */
        data class OperationFailure(
            val message: String
        ) : CommunicationFailureReason()
    }

    sealed class DataSyncFailureReason {
        object SyncInProgress : DataSyncFailureReason()
        object SyncDisabled : DataSyncFailureReason()
        object SyncUnsupported : DataSyncFailureReason()
    }

    sealed class LiveValueFailureReason {
        object DeviceInCharger : LiveValueFailureReason()
        /**
         * This is a separate object from DataSyncFailureReason.SyncDisabled, and the two are never
         * equal.
         */
        object SyncDisabled : LiveValueFailureReason()
        object NoPhoneEarDevice : LiveValueFailureReason()
    }
}
