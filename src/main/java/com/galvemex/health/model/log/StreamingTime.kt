package com.galvemex.health.model.log

import kotlin.math.roundToInt

/**
 *  Contains total aggregated time spent in different streaming modes.
 *
 *  @property mediaStreamer Media Streamer accessory
 *  @property btA2dp Bluetooth A2DP protocol
 *  @property btHfpPhone Bluetooth Hands-Free profile call
 *  @property btHfpVoiceAssistance Bluetooth Hands-Free profile voice assistance
 *  @property rogerSchool Roger School accessory
 *  @property rogerAdult Roger Adult accessory
 *  @property airstreamMic Airstream Microphone accessory
 */
data class StreamingTime(
    val mediaStreamer: Int,
    val btA2dp: Int,
    val btHfpPhone: Int,
    val btHfpVoiceAssistance: Int,
    val rogerSchool: Int,
    val rogerAdult: Int,
    val airstreamMic: Int
) : HealthValue<StreamingTime> {
    override fun plus(other: StreamingTime): StreamingTime = StreamingTime(
        mediaStreamer + other.mediaStreamer,
        btA2dp + other.btA2dp,
        btHfpPhone + other.btHfpPhone,
        btHfpVoiceAssistance + other.btHfpVoiceAssistance,
        rogerSchool + other.rogerSchool,
        rogerAdult + other.rogerAdult,
        airstreamMic + other.airstreamMic
    )

    /**
     * Fields are not clamped and may become negative.
     */
    override fun minus(other: StreamingTime): StreamingTime = StreamingTime(
        mediaStreamer - other.mediaStreamer,
        btA2dp - other.btA2dp,
        btHfpPhone - other.btHfpPhone,
        btHfpVoiceAssistance - other.btHfpVoiceAssistance,
        rogerSchool - other.rogerSchool,
        rogerAdult - other.rogerAdult,
        airstreamMic - other.airstreamMic
    )

    /**
     * Each mode is rounded separately, so the total can exceed the scaled total: seven fields of 1
     * × 0.5 give 7, not 4. roundToInt throws if a product is NaN.
     */
    override fun multiply(multiplyValue: Double): StreamingTime = StreamingTime(
        (mediaStreamer * multiplyValue).roundToInt(),
        (btA2dp * multiplyValue).roundToInt(),
        (btHfpPhone * multiplyValue).roundToInt(),
        (btHfpVoiceAssistance * multiplyValue).roundToInt(),
        (rogerSchool * multiplyValue).roundToInt(),
        (rogerAdult * multiplyValue).roundToInt(),
        (airstreamMic * multiplyValue).roundToInt()
    )

    override val intValue: Int
        get() = mediaStreamer + btA2dp + btHfpPhone + btHfpVoiceAssistance + rogerSchool + rogerAdult + airstreamMic
    override val doubleValue: Double
        get() = intValue.toDouble()
    /**
     * Zero is judged from the sum, so after minus, fields of +5 and -5 count as zero.
     */
    override val isZeroValue: Boolean
        get() = intValue == 0
}
