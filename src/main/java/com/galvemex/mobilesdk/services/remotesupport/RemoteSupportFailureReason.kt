package com.galvemex.mobilesdk.services.remotesupport

/**
 * Sealed, so a when over the reason can cover every subclass without an else branch. Subclasses
 * are classes, not objects, so test them with is rather than ==. NotAvailable and NotConfigured
 * carry fixed text; the others take the caller's message as description. Only AuthenticationError
 * and Error hold an exception, which may be null.
 */
sealed class RemoteSupportFailureReason(val description: String = "") {
    /** Remote support is not available. */
    class NotAvailable : RemoteSupportFailureReason("Remote support not available.")

    /** Remote support is not configured on the hearing device. */
    class NotConfigured : RemoteSupportFailureReason("Remote support not configured on hearing device.")

    /**
     * Remote support cannot be started because the configuration is invalid.
     *
     * @param message Textual description of the problem.
     */
    class InvalidConfiguration(message: String) : RemoteSupportFailureReason(message)

    /**
     * Remote support cannot be started because the RID is invalid.
     *
     * @property rid Invalid RID.
     * @param message Textual description of the problem.
     */
    class InvalidRid(val rid: String, message: String) : RemoteSupportFailureReason(message)

    /**
     * Remote support cannot be started because the subscription ID is invalid.
     *
     * @property subscriptionId Invalid subscription ID.
     * @param message Textual description of the problem.
     */
    class InvalidSubscriptionId(
        val subscriptionId: String,
        message: String
    ) : RemoteSupportFailureReason(message)

    /**
     * Remote support failed due to an authentication failure.
     *
     * @param message Textual description of the problem.
     * @property exception The error that occurred.
     */
    class AuthenticationError(
        message: String,
        val exception: Throwable? = null
    ) : RemoteSupportFailureReason(message)

    /**
     * Remote support failed due to an unspecified problem.
     *
     * @param message Textual description of the problem.
     * @property exception The error that occurred.
     */
    class Error(
        message: String,
        val exception: Throwable? = null
    ) : RemoteSupportFailureReason(message)
}
