package com.galvemex.health.db.select

import org.threeten.bp.Instant

/**
 * A device serial number with its last sync date, null while the device was never synced.
 */
data class DeviceSyncDateSelect(
    val device: String,
    val syncDate: Instant?
)
