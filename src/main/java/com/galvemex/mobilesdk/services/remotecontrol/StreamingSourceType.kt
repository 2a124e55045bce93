package com.galvemex.mobilesdk.services.remotecontrol

/** Kind of streaming source a program belongs to. */
enum class StreamingSourceType {
    TV_CONNECTOR,
    BLUETOOTH_A2DP,
    MEDIA_STREAMER,
    ROGER_ADULT_03,
    ROGER_SCHOOL_02,
    AIR_STREAM_MIC,
}
