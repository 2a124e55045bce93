package com.galvemex.health.db.select

import androidx.room.ColumnInfo
import com.galvemex.health.db.entity.DeviceEntity

/**
 * A device serial number with its sync-enabled flag.
 */
data class DeviceAndSyncEnabledStateSelect(
    @ColumnInfo(name = DeviceEntity.COL_SERIAL_NUMBER)
    val device: String,
    @ColumnInfo(name = DeviceEntity.COL_SYNC_ENABLED)
    val isSyncEnabled: Boolean
)
