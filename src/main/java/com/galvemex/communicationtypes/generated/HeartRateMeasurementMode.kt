/*
 * Maps the raw short codes of heart rate measurement modes to enum constants; each constant
 * serializes under its number as a string, and the companion converts single raw values or arrays
 * back to constants.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * HeartRateMeasurementMode
 *
 * Heart Rate measurement modes
 *
 * @param value Raw value of the mode
 */
@Serializable
enum class HeartRateMeasurementMode(val value: Short) {

    @SerialName("0") PERIODIC_NORMAL(0),
    @SerialName("1") PERIODIC_RESTING(1),
    @SerialName("2") EXERCISE_MINUTES_AUTOMATIC(2),
    @SerialName("3") EXERCISE_MINUTES_MANUAL(3);

    companion object {
        fun createFromValue(value: Short): HeartRateMeasurementMode {
            // Throws NoSuchElementException when no mode has the value, for example 4.
            return values().first { it.value == value }
        }

        /**
         * Keeps element order, and a single unknown value makes the whole conversion throw.
         */
        fun createFromValues(values: Array<Short>) = values.map {
                value -> createFromValue(value)
        }.toTypedArray()
    }
}
