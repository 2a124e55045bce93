package com.galvemex.health.log

/**
 * Which health logs a delete removes.
 */
enum class DeleteHealthLogOptions {
    /**
     * All stored logs.
     */
    ALL,

    /**
     * All stored logs, after rebooting the devices; sync is then disabled for all devices.
     */
    ALL_WITH_DEVICE_REBOOT,

    /**
     * Only logs whose start date is unknown.
     */
    UNKNOWN_START_DATE
}
