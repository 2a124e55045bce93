/*
 * Holds license status codes 0 to 3 as constants, written by serialization as their SerialName
 * text and rebuilt from raw Short codes by the companion.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class RogerLicenseStatus(
    public val value: Short
) {
    @SerialName("0")
    NOT_INSTALLED(0),
    @SerialName("1")
    INSTALLED(1),
    @SerialName("2")
    LOCKED(2),
    @SerialName("3")
    BOOKED(3);

    public companion object {
        public fun createFromValue(`value`: Short): RogerLicenseStatus =
                values().first { it.value == value }

        /**
         * Keeps the input order; any unknown code throws and aborts the whole array.
         */
        public fun createFromValues(`values`: Array<Short>): Array<RogerLicenseStatus> =
                values.map { createFromValue(it) }.toTypedArray()
    }
}
