/*
 * Row form of one logged interval of a device. create takes the boot cycle id, seconds since boot
 * and duration from a DeviceLogItemContext.Interval. It adds the sequence number, reconstructed
 * time and device_variation id, and leaves id at 0.
 */
package com.galvemex.health.db.entity

import com.galvemex.health.model.DeviceLogItemContext
import com.galvemex.health.model.log.ReconstructedTime

/**
 * A logged interval of a device: timeSinceBoot and duration in seconds within the boot cycle. The
 * interval-based metric tables point here through interval_id.
 */
data class LogIntervalEntity(
    val id: Long,
    val bootCycleId: Long,
    val timeSinceBoot: Int,
    val duration: Int,
    val seqNumber: Int?,
    val reconstructedTime: ReconstructedTimeEntity?,
    val deviceId: Long
) {

    companion object {
        const val TABLE_NAME = "log_interval"
        const val COL_ID = "id"
        const val COL_BOOT_CYCLE_ID = "boot_cycle_id"
        /**
         * The start time is stored in the time_since_boot column, which
         * LogIntervalDao_Impl.getIntervalId searches by window.
         */
        const val COL_START_TIME = "time_since_boot"
        const val COL_DURATION = "duration"
        const val COL_SEQ_NUMBER = "seq_number"
        const val COL_DEVICE_ID = "device_id"
        /**
         * Refers to the reconstructed start time column, time_start, not to time_since_boot.
         */
        const val COL_DATE_TIME = ReconstructedTimeEntity.COL_START

        fun create(
            reconstructedTime: ReconstructedTime,
            interval: DeviceLogItemContext.Interval,
            sequenceNumber: Int?,
            deviceId: Long
        ): LogIntervalEntity {
            return LogIntervalEntity(
                id = 0L,
                bootCycleId = interval.bootCycleId,
                timeSinceBoot = interval.startTime,
                duration = interval.duration,
                seqNumber = sequenceNumber,
                reconstructedTime = ReconstructedTimeEntity.create(reconstructedTime),
                deviceId = deviceId
            )
        }
    }
}
