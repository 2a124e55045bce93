package com.galvemex.mobilesdk.services.configuration

/**
 * Represents different reasons why a configuration request could fail.
 */
abstract class ConfigurationFailureReason private constructor(val description: String) {

    /**
     * Reason indicating that the activity logging consent is outdated
     */
    class ActivityLoggingConsentOutdated internal constructor() : ConfigurationFailureReason("Activity logging consent is outdated")

    /**
     * Reason indicating that the data statement key is out of UInt16 bound
     */
    class ActivityLoggingDataStatementKeyOutOfBound internal constructor() : ConfigurationFailureReason("The data statement key is out of UInt16 bound")
}
