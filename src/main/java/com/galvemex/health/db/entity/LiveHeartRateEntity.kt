package com.galvemex.health.db.entity

import com.galvemex.health.model.log.HeartRate
import org.threeten.bp.Instant

/**
 * A live heart rate reading of a device, stamped with the instant it was measured.
 * measurementMode holds the name of a HeartRate.MeasurementMode constant.
 */
data class LiveHeartRateEntity(
    val id: Long,
    val deviceId: Long,
    val heartRate: Int,
    val qualityFactor: Int,
    val measurementMode: String,
    val dateTime: Instant
) {

    companion object {
        const val TABLE_NAME = "live_heart_rate"
        const val COL_ID = "id"
        const val COL_DEVICE_ID = "device_id"
        const val COL_DATE_TIME = "date_time"
        const val COL_IS_HEARING_AID_EAR = DeviceVariationEntity.COL_SERIAL_NUMBER

        fun create(deviceId: Long, heartRate: HeartRate, measurementTime: Instant): LiveHeartRateEntity {
            return LiveHeartRateEntity(
                id = 0L,
                deviceId = deviceId,
                heartRate = heartRate.heartRate,
                qualityFactor = heartRate.qualityFactor,
                measurementMode = heartRate.measurementMode.name,
                dateTime = measurementTime
            )
        }
    }
}
