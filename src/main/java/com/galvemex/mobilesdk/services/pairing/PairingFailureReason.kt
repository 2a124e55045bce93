package com.galvemex.mobilesdk.services.pairing

/**
 * Reasons a pairing attempt can fail. Each value maps to readable text through description.
 */
enum class PairingFailureReason {

    /** Pairing was aborted locally. */
    ABORTED,

    /** Pairing the remote failed due to a connection failure with the remote. */
    CONNECTION_FAILED,

    /** Pairing the remote failed due to a device state test being in progress on the device. */
    DEVICE_STATE_TEST_IN_PROGRESS,

    /** Pairing failed due to a timeout. */
    OPERATION_TIMEOUT,

    /** Pairing the remote failed because the remote was not in pairable state. */
    REMOTE_NOT_PAIRABLE,

    /** Pairing with the remote was lost. */
    REMOTE_PAIRING_LOST,

    /**
     * These three values have no doc comment. The description text below is their only
     * explanation.
     */
    DEVICE_HEARING_SYSTEM_TYPE_CI_BIMODAL_HI,
    DEVICE_CROS_IDENTIFICATION_RX_OR_TX,
    UNKNOWN,

    /** Pairing in progress error */
    PAIRING_IN_PROGRESS,

    /** Discovery in progress error */
    DISCOVERY_IN_PROGRESS,

    /** Discovered device invalid */
    DISCOVERED_DEVICE_INVALID;

    /**
     * This when has no else branch, so a new constant will not compile until it gets a text here.
     */
    internal val description: String
        get() = when (this) {
            ABORTED -> "Aborted"
            CONNECTION_FAILED -> "Connection failed"
            DEVICE_STATE_TEST_IN_PROGRESS -> "Device state test in progress"
            OPERATION_TIMEOUT -> "Operation timeout"
            REMOTE_NOT_PAIRABLE -> "Remote not pairable"
            REMOTE_PAIRING_LOST -> "Remote pairing lost"
            UNKNOWN -> "Unknown"
            DEVICE_HEARING_SYSTEM_TYPE_CI_BIMODAL_HI -> "Pairing with bimodal hearing device not supported"
            DEVICE_CROS_IDENTIFICATION_RX_OR_TX -> "Pairing with a device of CROS system is not supported"
            PAIRING_IN_PROGRESS -> "Pairing in is progress."
            DISCOVERY_IN_PROGRESS -> "Discovery is in progress"
            DISCOVERED_DEVICE_INVALID -> "Discovered device is invalid"
        }
}
