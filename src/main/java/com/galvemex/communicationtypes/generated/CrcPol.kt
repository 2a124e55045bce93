/*
 * Maps the numeric CRC polynomial codes read from the device to CRC8 or CRC32, one code or an
 * array at a time.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class CrcPol constructor(val value: Short) {
    /**
     * kotlinx serialization writes the numeric code as the string "0" instead of the name.
     */
    @SerialName("0")
    CRC8(0),

    @SerialName("1")
    CRC32(1);

    companion object {
        fun createFromValue(value: Short): CrcPol {
            // first throws NoSuchElementException on an unknown code such as 2, instead of
            // returning null.
            return CrcPol.values().first { it.value == value }
        }

        fun createFromValues(values: Array<Short>): Array<CrcPol> {
            return values.map { v -> CrcPol.createFromValue(v) }.toTypedArray()
        }
    }
}
