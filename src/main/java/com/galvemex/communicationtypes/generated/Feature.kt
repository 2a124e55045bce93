/*
 * Enumerates device features, each with a Short code that is also its serialized name, so a
 * feature is written as the digit string of its code. The companion maps codes back to features,
 * one at a time or for a whole array.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Feature(val value: Short) {
    @SerialName("0")
    NOISE_CANCELLER(0),

    @SerialName("1")
    WIND_NOISE_CANCELLER(1),

    @SerialName("2")
    NARROW_BAND_COUPLING_FACTOR(2),

    @SerialName("3")
    BEAM_FORMER(3),

    @SerialName("4")
    REVERBERATION_CANCELLER(4),

    @SerialName("5")
    SHOCK_CONTROL(5),

    @SerialName("6")
    FEEDBACK_CANCELLER(6),

    @SerialName("7")
    SOFT_SPEECH_ENHANCEMENT(7),

    @SerialName("8")
    SPATIAL_NOISE_CANCELLER(8),

    @SerialName("9")
    FAST_GAIN_WEIGHT(9);

    companion object {
        // Throws NoSuchElementException when no feature has the given value.
        fun createFromValue(value: Short): Feature = values().first { it.value == value }

        /**
         * A single unknown code makes the whole conversion throw, so no partial array is returned.
         */
        fun createFromValues(values: Array<Short>): Array<Feature> =
            values.map { createFromValue(it) }.toTypedArray()
    }
}
