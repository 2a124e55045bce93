/*
 * Converts monitoring-layer consent records and states into the SDK's public
 * ActivityLoggingConsent types. Record fields are copied across one by one, and only the state
 * goes through a mapping.
 */
package com.galvemex.mobilesdk.services.configuration.internal

import com.galvemex.mobilesdk.services.configuration.ActivityLoggingConsent
import com.galvemex.mobilesdk.services.configuration.ActivityLoggingConsentStatus
import com.galvemex.monitoring.MOActivityDataConsentRecord
import com.galvemex.monitoring.MOActivityDataConsentState

internal fun MOActivityDataConsentRecord.toActivityDataConsentRecord(): ActivityLoggingConsent {
    return ActivityLoggingConsent(
        status = consentState.toActivityDataConsentState(),
        identifier = recordId,
        dataStatementKey = dataStatementKey,
        timeStamp = timestamp,
        schemaVersion = schemaVersion

    )
}

/**
 * DEFAULT becomes NOT_SET, while UNKNOWN maps to null, so a record converted above can carry a
 * null status.
 */
internal fun MOActivityDataConsentState.toActivityDataConsentState(): ActivityLoggingConsentStatus? {
    return when (this) {
        MOActivityDataConsentState.WITHDRAWN -> ActivityLoggingConsentStatus.WITHDRAWN
        MOActivityDataConsentState.GIVEN -> ActivityLoggingConsentStatus.GIVEN
        MOActivityDataConsentState.DEFAULT -> ActivityLoggingConsentStatus.NOT_SET
        MOActivityDataConsentState.UNKNOWN -> null
    }
}
