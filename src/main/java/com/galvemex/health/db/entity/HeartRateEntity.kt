/*
 * Row form of a logged heart rate measurement. create takes the reading itself from HeartRate, and
 * the boot cycle id, start time, duration, sequence number and reconstructed time from the
 * DeviceLogItemContext. It adds the device_variation id that the caller supplies.
 */
package com.galvemex.health.db.entity

import com.galvemex.health.model.DeviceLogItemContext
import com.galvemex.health.model.log.HeartRate

/**
 * A logged heart rate measurement: startTime and duration in seconds within the boot cycle.
 * measurementMode holds the name of a HeartRate.MeasurementMode constant.
 */
data class HeartRateEntity(
    val id: Long,
    val bootCycleId: Long,
    val startTime: Int,
    val duration: Int,
    val heartRate: Int,
    val qualityFactor: Int,
    val measurementMode: String?,
    val sequenceNumber: Int?,
    val reconstructedTimeEntity: ReconstructedTimeEntity?,
    val deviceVariationId: Long
) {

    companion object {
        const val TABLE_NAME = "heart_rate"
        const val COL_ID = "id"
        const val COL_DATE_TIME = ReconstructedTimeEntity.COL_START
        /**
         * Holds the serial_number column name, matched through the joined device_variation row.
         */
        const val COL_IS_HEARING_AID_EAR = DeviceVariationEntity.COL_SERIAL_NUMBER

        /**
         * id is left at 0 and the measurement mode is stored as its enum constant name, so
         * renaming a constant changes what new rows store. A reconstructed time is always built,
         * even though the field allows null.
         */
        fun create(heartRate: HeartRate, context: DeviceLogItemContext, deviceId: Long): HeartRateEntity {
            return HeartRateEntity(
                id = 0L,
                bootCycleId = context.interval.bootCycleId,
                startTime = context.interval.startTime,
                duration = context.interval.duration,
                heartRate = heartRate.heartRate,
                qualityFactor = heartRate.qualityFactor,
                measurementMode = heartRate.measurementMode.name,
                sequenceNumber = context.sequenceNumber,
                reconstructedTimeEntity = ReconstructedTimeEntity.create(context.reconstructedTime),
                deviceVariationId = deviceId
            )
        }
    }
}
