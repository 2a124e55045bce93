package com.galvemex.health.db.select

/**
 * A device serial number with its sync-enabled flag.
 */
data class DeviceAndSyncEnabledStateSelect(
    val device: String,
    val isSyncEnabled: Boolean
)
