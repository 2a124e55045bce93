package com.galvemex.health.db.dto

/**
 * The streaming time columns of a joined row.
 */
data class StreamingTimeDTO(
    val mediaStreamer: Int,
    val btA2dp: Int,
    val btHfpPhone: Int,
    val btHfpVoiceAssistance: Int,
    val rogerSchool: Int,
    val rogerAdult: Int,
    val airstreamMic: Int
)
