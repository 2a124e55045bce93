/*
 * Maps each last-event code to a constant: kotlinx serialization uses the SerialName text, while
 * the companion turns raw Short codes back into constants.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class RogerLicenseLastEvent(
    public val value: Short
) {
    @SerialName("0")
    NONE(0),
    @SerialName("1")
    INSTALL(1),
    @SerialName("2")
    BOOK(2),
    @SerialName("3")
    UNINSTALL(3);

    public companion object {
        /**
         * Any code without a constant, such as 4, throws NoSuchElementException.
         */
        public fun createFromValue(`value`: Short): RogerLicenseLastEvent =
                values().first { it.value == value }

        public fun createFromValues(`values`: Array<Short>): Array<RogerLicenseLastEvent> =
                values.map { createFromValue(it) }.toTypedArray()
    }
}
