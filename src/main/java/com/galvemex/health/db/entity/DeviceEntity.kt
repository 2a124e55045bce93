package com.galvemex.health.db.entity

import org.threeten.bp.Instant

/**
 * Only serialNumber is required; all sequence numbers default to 0 and both instants to null.
 */
data class DeviceEntity(
    val serialNumber: String,
    val chargingLastSeqNumber: Int = 0,
    val usageLastSeqNumber: Int = 0,
    val loggingLastSeqNumber: Int = 0,
    val heartRateLastSeqNumber: Int = 0,
    val lastSyncDate: Instant? = null,
    val isSyncEnabled: Boolean = true,
    val fittingTime: Instant? = null,
) {

    companion object {
        const val TABLE_NAME = "device"

        const val COLUMN_SERIAL_NUMBER = "serial_number"
        const val COLUMN_LAST_SYNC_DATE = "last_sync_date"
        const val COLUMN_IS_SYNC_ENABLED = "is_sync_enabled"
        const val COLUMN_USAGE_SEQ_NUMBER = "usage_periods_last_seq_number"
        const val COLUMN_CHARGING_SEQ_NUMBER = "charging_periods_last_seq_number"
        const val COLUMN_LOGGING_SEQ_NUMBER = "logging_periods_last_seq_number"
        const val COLUMN_HEART_RATE_SEQ_NUMBER = "heart_rate_seq_number"
        const val COLUMN_FITTING_TIME = "fitting_time"

        @JvmOverloads
        fun create(serialNumber: String, isSyncEnabled: Boolean = false): DeviceEntity {
            return DeviceEntity(
                serialNumber = serialNumber,
                isSyncEnabled = isSyncEnabled
            )
        }
    }
}
