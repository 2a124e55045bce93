/*
 * Holds the Rx category codes as constants; code 1 has no constant, so both the SerialName and
 * value sets jump from 0 to 2.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class RogerLicenseRxCategory(
    public val value: Short
) {
    @SerialName("0")
    UNDEFINED(0),
    @SerialName("2")
    SCHOOL(2),
    @SerialName("3")
    ADULT(3);

    public companion object {
        /**
         * Looking up 1, or any other unlisted code, throws NoSuchElementException.
         */
        public fun createFromValue(`value`: Short): RogerLicenseRxCategory =
                values().first { it.value == value }

        public fun createFromValues(`values`: Array<Short>): Array<RogerLicenseRxCategory> =
                values.map { createFromValue(it) }.toTypedArray()
    }
}
