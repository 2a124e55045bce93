package com.galvemex.health.db.entity

import com.galvemex.health.model.log.StepCount

/**
 * Step counts of one log interval; interval_id is unique, so a second save for the same interval
 * is ignored.
 */
data class StepCountEntity(
    val id: Long,
    val lowActivity: Int,
    val mediumActivity: Int,
    val highActivity: Int,
    val intervalId: Long
) {

    companion object {
        const val TABLE_NAME = "step_count"
        const val COL_ID = "id"
        const val COL_LOW_ACTIVITY = "low_activity"
        const val COL_MEDIUM_ACTIVITY = "medium_activity"
        const val COL_HIGH_ACTIVITY = "high_activity"
        const val COL_INTERVAL_ID = "interval_id"

        /**
         * Read through the joined log_interval and device_variation rows.
         */
        const val COL_DATE_TIME = ReconstructedTimeEntity.COL_START
        const val COL_IS_HEARING_AID_EAR = DeviceVariationEntity.COL_SERIAL_NUMBER

        fun create(stepCount: StepCount, intervalId: Long): StepCountEntity {
            return StepCountEntity(
                id = 0L,
                lowActivity = stepCount.lowActivity,
                mediumActivity = stepCount.mediumActivity,
                highActivity = stepCount.highActivity,
                intervalId = intervalId
            )
        }
    }
}
