/*
 * Maps implant measurement states to short codes and back; each serial name makes a state encode
 * as its code in text form.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class ImplantMeasurementState(public val value: Short) {
    @SerialName("0") NULL(0),
    @SerialName("1") IDLE(1),
    @SerialName("2") CONDITIONING(2),
    @SerialName("3") CONDITIONING_DONE(3),
    @SerialName("4") IMPEDANCE_MEASURING(4),
    @SerialName("5") IMPEDANCE_MEASUREMENT_DONE(5),
    @SerialName("6") NRI_MEASURING(6),
    @SerialName("7") NRI_MEASUREMENT_DONE(7),
    @SerialName("8") BATTERY_MEASURING(8),
    @SerialName("9") BATTERY_MEASUREMENT_DONE(9),
    @SerialName("240") ERROR(240),
    ;

    public companion object {
        /**
         * Converts in order; an empty array gives an empty array, and any unknown code throws.
         */
        public fun createFromValues(values: Array<Short>): Array<ImplantMeasurementState> = values.map { createFromValue(it) }.toTypedArray()

        /**
         * Scans all entries; first throws NoSuchElementException for an unlisted code such as 10.
         */
        public fun createFromValue(value: Short): ImplantMeasurementState = ImplantMeasurementState.values().first { it.value == value }
    }
}
