/*
 * Signal kinds serialize as number strings, so NOISE_FLOOR_ESTIMATE becomes "2" and
 * createFromValue(2) returns it.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BroadbandSignal(val value: Short) {
    @SerialName("0") SOUND_PRESSURE_LEVEL(0),
    @SerialName("1") SIGNAL_TO_NOISE_RATIO(1),
    @SerialName("2") NOISE_FLOOR_ESTIMATE(2),
    @SerialName("3") LOW_FREQUENCY_LEVEL(3)
    ;

    companion object {
        /**
         * Linear search over the four constants; values outside 0 to 3 throw
         * NoSuchElementException.
         */
        fun createFromValue(value: Short) = values().first { it.value == value}
        fun createFromValues(values: Array<Short>) = values.map { createFromValue(it) }.toTypedArray()
    }
}
