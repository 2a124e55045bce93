/*
 * Holds one stored row of streaming time per source, and the table and column names that queries
 * use for it. create copies each of the seven source counts unchanged from a StreamingTime and
 * attaches the given interval id. StreamingTimeSelect.toLogItem reads them back in the same order.
 * The two last constants name no column of this table; they name columns of the joined tables, so
 * a query over streaming_time can sort or filter by start time and serial number.
 */
package com.galvemex.health.db.entity

import com.galvemex.health.model.log.StreamingTime

/**
 * Streaming time per source of one log interval; interval_id is unique.
 */
data class StreamingTimeEntity(
    val id: Long,
    val intervalId: Long,
    val mediaStreamer: Int,
    val btA2dp: Int,
    val btHfpPhone: Int,
    val btHfpVoiceAssistance: Int,
    val rogerSchool: Int,
    val rogerAdult: Int,
    val airstreamMic: Int
) {

    companion object {
        const val TABLE_NAME = "streaming_time"
        const val COL_ID = "id"
        const val COL_INTERVAL_ID = "interval_id"
        const val COL_MEDIA_STREAMER = "media_streamer"
        const val COL_BT_A2DP = "bt_a2dp"
        const val COL_BT_HFP_PHONE = "bt_hfp_phone"
        const val COL_BT_HFP_VOICE_ASSISTANCE = "bt_hfp_voice_assistance"
        const val COL_ROGER_SCHOOL = "roger_school"
        const val COL_ROGER_ADULT = "roger_adult"
        const val COL_AIRSTREAM_MIC = "airstream_mic"

        /**
         * Read through the joined log_interval and device_variation rows.
         */
        const val COL_DATE_TIME = ReconstructedTimeEntity.COL_START
        const val COL_IS_HEARING_AID_EAR = DeviceVariationEntity.COL_SERIAL_NUMBER

        /**
         * The id of the log interval row is passed in, so that row must exist before this entity
         * is built; id itself is set to 0 here.
         */
        fun create(streamingTime: StreamingTime, intervalId: Long): StreamingTimeEntity {
            return StreamingTimeEntity(
                id = 0L,
                intervalId = intervalId,
                mediaStreamer = streamingTime.mediaStreamer,
                btA2dp = streamingTime.btA2dp,
                btHfpPhone = streamingTime.btHfpPhone,
                btHfpVoiceAssistance = streamingTime.btHfpVoiceAssistance,
                rogerSchool = streamingTime.rogerSchool,
                rogerAdult = streamingTime.rogerAdult,
                airstreamMic = streamingTime.airstreamMic
            )
        }
    }
}
