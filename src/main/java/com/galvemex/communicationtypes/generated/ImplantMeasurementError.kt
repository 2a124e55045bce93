/*
 * Maps measurement error codes 0 to 5 to named cases; each serial name is the code as a string, so
 * text formats store the number.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ImplantMeasurementError(val value: Short) {
    @SerialName("0")
    NONE(0),
    @SerialName("1")
    GENERAL(1),
    @SerialName("2")
    UNLOCKED(2),
    @SerialName("3")
    BACKTELEMETRY(3),
    @SerialName("4")
    INVALID_TANK_VOLTAGE(4),
    @SerialName("5")
    INCORRECT_IMPLANT(5);

    companion object {
        fun createFromValue(value: Short): ImplantMeasurementError {
            // Throws NoSuchElementException when no case has the given code, for example 6.
            return values().first { it.value == value }
        }
        
        fun createFromValues(values: Array<Short>): Array<ImplantMeasurementError> {
            return values.map { createFromValue(it) }.toTypedArray()
        }
    }
}
