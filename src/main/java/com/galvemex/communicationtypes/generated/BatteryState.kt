/*
 * Maps raw battery-state codes to named states, and each code also serves as the state's
 * serialized name.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BatteryState(val value: Short) {
    @SerialName("0")
    NORMAL(0x00),
    @SerialName("1")
    WARNING(0x01),
    @SerialName("2")
    EOL(0x02),
    @SerialName("3")
    FITTING_MARGIN_LEVEL(0x03),
    @SerialName("255")
    UNDEFINED(0xff);

    companion object {
        fun createFromValue(value: Short): BatteryState {
            // An unknown code such as 4 throws NoSuchElementException, while 255 gives UNDEFINED.
            return values().first { it.value == value }
        }

        fun createFromValues(values: Array<Short>): Array<BatteryState> {
            // Keeps input order, and any unknown code makes the whole call throw.
            return values.map { createFromValue(it) }.toTypedArray()
        }
    }
}
