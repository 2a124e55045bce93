package com.galvemex.mobilesdk.services.configuration

/**
 * Defines whether the user has given his consent to activity logging feature.
 */
enum class ActivityLoggingConsentStatus {
    /**
     * The user has withdrawn his consent to activity logging feature.
     */
    WITHDRAWN,

    /**
     * The user has given his consent to activity logging feature.
     */
    GIVEN,

    /**
     * The status is not available or not set.
     */
    NOT_SET
}
