/*
 * Row form of one interval's walking and running distance. create builds it from a Distance and
 * the id of its log interval, with id left at 0.
 */
package com.galvemex.health.db.entity

import com.galvemex.health.model.log.Distance

/**
 * Walking and running distance of one log interval; interval_id is unique.
 */
data class DistanceEntity(
    val id: Long,
    val intervalId: Long,
    val walkingDistance: Int,
    val runningDistance: Int
) {

    companion object {
        const val TABLE_NAME = "distance"
        const val COL_ID = "id"
        const val COL_INTERVAL_ID = "interval_id"
        const val COL_WALKING_DISTANCE = "walking_distance"
        const val COL_RUNNING_DISTANCE = "running_distance"

        /**
         * Read through the joined log_interval and device_variation rows.
         */
        const val COL_DATE_TIME = ReconstructedTimeEntity.COL_START
        /**
         * Its value is the serial_number column name, so a filter on it matches device serial
         * numbers.
         */
        const val COL_IS_HEARING_AID_EAR = DeviceVariationEntity.COL_SERIAL_NUMBER

        fun create(distance: Distance, intervalId: Long): DistanceEntity {
            return DistanceEntity(
                id = 0L,
                intervalId = intervalId,
                walkingDistance = distance.walking,
                runningDistance = distance.running
            )
        }
    }
}
