/*
 * Holds sync state for each device, keyed by serial number: the last sequence number read for
 * charging, usage, logging and heart-rate data, the last sync time, whether sync is on, and the
 * fitting time.
 */
package com.galvemex.health.db.entity

import org.threeten.bp.Instant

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

        /**
         * Stored column names differ from property names; for example, usageLastSeqNumber maps to
         * usage_periods_last_seq_number.
         */
        const val COL_SERIAL_NUMBER = "serial_number"
        const val COL_LAST_SYNC_DATE = "last_sync_date"
        const val COL_SYNC_ENABLED = "is_sync_enabled"
        const val COL_USAGE_PERIOD_SEQ_NUMB = "usage_periods_last_seq_number"
        const val COL_CHARGING_PERIOD_SEQ_NUMB = "charging_periods_last_seq_number"
        const val COL_INTERVAL_LOGGING_SEQ_NUMB = "logging_periods_last_seq_number"
        const val COL_HEART_RATE_LOG_STATUS_SEQ_NUMB = "heart_rate_seq_number"
        const val COL_FITTING_TIME = "fitting_time"

        /**
         * Unlike the constructor default of true, create leaves sync off unless asked: create("A")
         * gives isSyncEnabled false, all sequence numbers 0 and both times null.
         */
        @JvmOverloads
        fun create(serialNumber: String, isSyncEnabled: Boolean = false): DeviceEntity {
            return DeviceEntity(
                serialNumber = serialNumber,
                isSyncEnabled = isSyncEnabled
            )
        }
    }
}
