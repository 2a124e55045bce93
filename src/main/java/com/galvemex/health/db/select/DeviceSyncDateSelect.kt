package com.galvemex.health.db.select

import androidx.room.ColumnInfo
import com.galvemex.health.db.entity.DeviceEntity
import org.threeten.bp.Instant

/**
 * A device serial number with its last sync date, null while the device was never synced.
 */
data class DeviceSyncDateSelect(
    @ColumnInfo(name = DeviceEntity.COL_SERIAL_NUMBER)
    val device: String,
    @ColumnInfo(name = DeviceEntity.COL_LAST_SYNC_DATE)
    val syncDate: Instant?
)
