package com.galvemex.health.utils

import com.galvemex.communicationtypes.generated.HeartRateMeasurementMode
import com.galvemex.health.model.log.HeartRate

/**
 * Maps the mode a device logged a heart rate in to the model's mode.
 */
fun HeartRateMeasurementMode.convertFromSAM(): HeartRate.MeasurementMode = when (this) {
    HeartRateMeasurementMode.PERIODIC_NORMAL -> HeartRate.MeasurementMode.PERIODIC_NORMAL
    HeartRateMeasurementMode.PERIODIC_RESTING -> HeartRate.MeasurementMode.PERIODIC_RESTING
    HeartRateMeasurementMode.EXERCISE_MINUTES_AUTOMATIC -> HeartRate.MeasurementMode.EXERCISE_MINUTES_AUTOMATIC
    HeartRateMeasurementMode.EXERCISE_MINUTES_MANUAL -> HeartRate.MeasurementMode.EXERCISE_MINUTES_MANUAL
}
