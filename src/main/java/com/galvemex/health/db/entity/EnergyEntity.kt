package com.galvemex.health.db.entity

import com.galvemex.health.model.log.Energy

/**
 * Energy expenditure of one log interval; interval_id is unique. The active part is not stored:
 * it is the sum of normal and both exercise values.
 */
data class EnergyEntity(
    val id: Long,
    val intervalId: Long,
    val normal: Int,
    val resting: Int,
    val exerciseMinutesAutomatic: Int,
    val exerciseMinutesManual: Int
) {

    companion object {
        const val TABLE_NAME = "energy"
        const val COL_ID = "id"
        const val COL_INTERVAL_ID = "interval_id"
        const val COL_NORMAL = "normal"
        const val COL_RESTING = "resting"
        const val COL_EXERCISE_MINUTES_AUTOMATIC = "exercise_minutes_automatic"
        const val COL_EXERCISE_MINUTES_MANUAL = "exercise_minutes_manual"

        /**
         * Read through the joined log_interval and device_variation rows.
         */
        const val COL_DATE_TIME = ReconstructedTimeEntity.COL_START
        const val COL_IS_HEARING_AID_EAR = DeviceVariationEntity.COL_SERIAL_NUMBER

        fun create(energy: Energy, intervalId: Long): EnergyEntity {
            return EnergyEntity(
                id = 0L,
                intervalId = intervalId,
                normal = energy.normal,
                resting = energy.resting,
                exerciseMinutesAutomatic = energy.exerciseAutomatic,
                exerciseMinutesManual = energy.exerciseManual
            )
        }
    }
}
