/*
 * Describes one row of ambient_time: the time counts for each sound environment plus the input
 * level from an AmbientTime log entry, tied to a log interval by intervalId. The companion object
 * names the table and columns for queries. Its create function turns a model entry into an entity
 * by copying each field unchanged.
 */
package com.galvemex.health.db.entity

import com.galvemex.health.model.log.AmbientTime

data class AmbientTimeEntity(
    val id: Long,
    val intervalId: Long,
    val speechInQuiet: Int,
    val quiet: Int,
    val speechInNoise: Int,
    val noise: Int,
    val reverberantSpeech: Int,
    val inCar: Int,
    val music: Int,
    val inputLevel: Int
) {

    companion object {
        const val TABLE_NAME = "ambient_time"
        const val COLUMN_ID = "id"
        const val COLUMN_INTERVAL_ID = "interval_id"
        const val COLUMN_SPEECH_IN_QUIET = "speech_in_quiet"
        const val COLUMN_QUIET = "quiet"
        const val COLUMN_SPEECH_IN_NOISE = "speech_in_noise"
        const val COLUMN_NOISE = "noise"
        const val COLUMN_REVERBERANT_SPEECH = "reverberant_speech"
        const val COLUMN_IN_CAR = "in_car"
        const val COLUMN_MUSIC = "music"
        const val COLUMN_INPUT_LEVEL = "input_level"
        /**
         * Read through the joined log_interval and device_variation rows.
         */
        const val COL_DATE_TIME = ReconstructedTimeEntity.COL_START
        /**
         * Same string as DeviceVariationEntity.COL_SERIAL_NUMBER, so reading this name from a
         * joined row yields the serial number column.
         */
        const val COL_IS_HEARING_AID_EAR = DeviceVariationEntity.COL_SERIAL_NUMBER

        private const val DEFAULT_ID = 0L

        /**
         * Always sets id to DEFAULT_ID (0); intervalId is the only value not taken from the
         * AmbientTime.
         */
        fun create(ambientTime: AmbientTime, intervalId: Long): AmbientTimeEntity {
            return AmbientTimeEntity(
                id = DEFAULT_ID,
                intervalId = intervalId,
                speechInQuiet = ambientTime.speechInQuiet,
                quiet = ambientTime.quiet,
                speechInNoise = ambientTime.speechInNoise,
                noise = ambientTime.noise,
                reverberantSpeech = ambientTime.reverberantSpeech,
                inCar = ambientTime.inCar,
                music = ambientTime.music,
                inputLevel = ambientTime.inputLevel
            )
        }
    }
}
