package com.galvemex.health.component.service.sync

/**
 * What the first sync of a device does with the logs of boot cycles whose start date is unknown.
 */
enum class FirstTimeSyncStrategy {
    /**
     * Logs before the first boot cycle with an exact start are dropped.
     */
    DROP_UNKNOWN_START_DATE,

    /**
     * All logs are kept, with approximate dates where the start is unknown.
     */
    KEEP_UNKNOWN_START_DATE
}
