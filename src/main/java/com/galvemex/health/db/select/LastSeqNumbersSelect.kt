package com.galvemex.health.db.select

import androidx.room.ColumnInfo
import com.galvemex.health.db.entity.DeviceEntity

/**
 * The last read sequence number of each rolling log of a device.
 */
data class LastSeqNumbersSelect(
    @ColumnInfo(name = DeviceEntity.COL_CHARGING_PERIOD_SEQ_NUMB)
    val chargingLastSeqNumber: Int,
    @ColumnInfo(name = DeviceEntity.COL_USAGE_PERIOD_SEQ_NUMB)
    val usageLastSeqNumber: Int,
    @ColumnInfo(name = DeviceEntity.COL_INTERVAL_LOGGING_SEQ_NUMB)
    val loggingLastSeqNumber: Int,
    @ColumnInfo(name = DeviceEntity.COL_HEART_RATE_LOG_STATUS_SEQ_NUMB)
    val heartRateLastSeqNumber: Int
)
