/*
 * Maps the wire values 0, 1 and 2 to tap sensitivity levels and converts raw shorts, singly or as
 * arrays, back into enum entries.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Describes accelerometric tap sensitivities.
 */
@Serializable
enum class TapSensitivity(val value: Short) {

    @SerialName("0")
    LOW(0),

    @SerialName("1")
    MID(1),

    @SerialName("2")
    HIGH(2);

    companion object {
        fun createFromValue(value: Short): TapSensitivity {
            // Throws NoSuchElementException when no entry matches, for example for the value 3.
            return values().first { it.value == value }
        }

        fun createFromValues(values: Array<Short>): Array<TapSensitivity> {
            return values.map { createFromValue(it) }.toTypedArray()
        }
    }
}
