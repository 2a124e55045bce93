package com.galvemex.health.model.log

import kotlin.math.roundToInt

/**
 * Ambient time as stored: the class shares in percent of the interval, and the seconds of the
 * interval spent streaming, when the classifier does not hear the surroundings.
 */
data class RawAmbientTime(
    val ambientTime: AmbientTime,
    val streamingDuration: Int
) : HealthValue<RawAmbientTime> {
    override fun plus(other: RawAmbientTime) =
        RawAmbientTime(ambientTime + other.ambientTime, streamingDuration + other.streamingDuration)

    override fun minus(other: RawAmbientTime) =
        RawAmbientTime(ambientTime - other.ambientTime, streamingDuration - other.streamingDuration)

    override fun multiply(multiplyValue: Double) =
        RawAmbientTime(ambientTime.multiply(multiplyValue), (streamingDuration * multiplyValue).roundToInt())

    override val intValue: Int
        get() = ambientTime.intValue
    override val doubleValue: Double
        get() = intValue.toDouble()
    override val isZeroValue: Boolean
        get() = ambientTime.isZeroValue && streamingDuration == 0

    fun toAmbientTime(): AmbientTime = ambientTime

    /**
     * Turns the shares into seconds of the interval's non-streaming time: 50 % of a 600 s interval
     * with 200 s of streaming gives 200 s.
     */
    fun toAmbientTimeStatistics(intervalDuration: Int): AmbientTimeStatistics {
        val ambientDuration = (intervalDuration - streamingDuration).coerceAtLeast(0)
        val seconds = { share: Int -> (share * ambientDuration / PERCENT).roundToInt() }
        return with(ambientTime) {
            AmbientTimeStatistics(
                seconds(speechInQuiet),
                seconds(quiet),
                seconds(speechInNoise),
                seconds(noise),
                seconds(reverberantSpeech),
                seconds(inCar),
                seconds(music),
                streamingDuration
            )
        }
    }

    private companion object {
        const val PERCENT = 100.0
    }
}
