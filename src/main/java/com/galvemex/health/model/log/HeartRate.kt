package com.galvemex.health.model.log

/**
 * One heart rate reading with its quality factor and the mode it was measured in. Readings cannot
 * be added up or scaled, so the arithmetic members throw.
 */
data class HeartRate(
    val heartRate: Int,
    val qualityFactor: Int,
    val measurementMode: MeasurementMode
) : HealthValue<HeartRate> {
    override fun plus(other: HeartRate): HeartRate = throw UnsupportedOperationException()

    override fun minus(other: HeartRate): HeartRate = throw UnsupportedOperationException()

    override fun multiply(multiplyValue: Double): HeartRate = throw UnsupportedOperationException()

    override val intValue: Int
        get() = heartRate
    override val doubleValue: Double
        get() = heartRate.toDouble()
    override val isZeroValue: Boolean
        get() = heartRate == 0

    enum class MeasurementMode {
        PERIODIC_NORMAL,
        PERIODIC_RESTING,
        EXERCISE_MINUTES_AUTOMATIC,
        EXERCISE_MINUTES_MANUAL,
        LIVE,
        /**
         * Statistic only: the lowest daily resting heart rates of a breakdown slot.
         */
        MIN_DAILY_RESTING
    }
}

/**
 * Lowest and highest heart rate of a set of readings.
 */
data class HeartRateRange(val min: Int, val max: Int)

/**
 * EXACT when every item has an exact time, APPROXIMATE when any has not, null without items.
 */
fun List<HealthLog.Item<*>>.getAccuracy(): ReconstructedTime.Accuracy? = when {
    isEmpty() -> null
    all { it.context.reconstructedTime.accuracy == ReconstructedTime.Accuracy.EXACT } -> ReconstructedTime.Accuracy.EXACT
    else -> ReconstructedTime.Accuracy.APPROXIMATE
}
