/*
 * Describes one row of activity_level_time: the activity and position counts from an
 * ActivityLevelTime log entry, tied to a log interval by intervalId. The companion object holds
 * the table and column names that queries use. Its create function builds an entity for insertion
 * by copying each count from the model and pairing it with the given interval id.
 */
package com.galvemex.health.db.entity

import com.galvemex.health.model.log.ActivityLevelTime

data class ActivityLevelTimeEntity(
    val id: Long,
    val intervalId: Long,
    val noActivity: Int,
    val lowActivity: Int,
    val mediumActivity: Int,
    val highActivity: Int,
    val offBodyDetection: Int,
    val recumbentPosition: Int,
    val uprightPosition: Int
) {

    companion object {
        const val TABLE_NAME = "activity_level_time"
        const val COLUMN_ID = "id"
        const val COLUMN_INTERVAL_ID = "interval_id"
        const val COLUMN_ACTIVITY_NO = "no_activity"
        const val COLUMN_ACTIVITY_LOW = "low_activity"
        const val COLUMN_ACTIVITY_MEDIUM = "medium_activity"
        const val COLUMN_ACTIVITY_HIGH = "high_activity"
        const val COLUMN_OFF_BODY_DETECTION = "off_body_detection"
        const val COLUMN_RECUMBENT_POSITION = "recumbent_position"
        const val COLUMN_UPRIGHT_POSITION = "upright_position"
        /**
         * Read through the joined log_interval and device_variation rows.
         */
        const val COL_DATE_TIME = ReconstructedTimeEntity.COL_START
        /**
         * Holds the same string as DeviceVariationEntity.COL_SERIAL_NUMBER, so a query that reads
         * this name gets the serial number column of the joined row.
         */
        const val COL_IS_HEARING_AID_EAR = DeviceVariationEntity.COL_SERIAL_NUMBER

        private const val DEFAULT_ID = 0L

        /**
         * Every entity it returns has id 0 (DEFAULT_ID), so the id is never taken from the model.
         */
        fun create(activityLevelTime: ActivityLevelTime, intervalId: Long): ActivityLevelTimeEntity {
            return ActivityLevelTimeEntity(
                id = DEFAULT_ID,
                intervalId = intervalId,
                noActivity = activityLevelTime.noActivity,
                lowActivity = activityLevelTime.lowActivity,
                mediumActivity = activityLevelTime.mediumActivity,
                highActivity = activityLevelTime.highActivity,
                offBodyDetection = activityLevelTime.offBodyDetection,
                recumbentPosition = activityLevelTime.recumbentPosition,
                uprightPosition = activityLevelTime.uprightPosition
            )
        }
    }
}
