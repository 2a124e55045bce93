/*
 * Maps short codes to Reg constants; PSAT, with code 0 and serial name "0", is the sole entry.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Reg(val value: Short) {
    @SerialName("0")
    PSAT(0);

    companion object {

        fun createFromValue(value: Short): Reg {
            // first throws NoSuchElementException when no constant matches, for example value 1.
            return values().first { it.value == value }
        }

        fun createFromValues(values: Array<Short>): Array<Reg> {
            return values.map { value -> createFromValue(value) }.toTypedArray()
        }
    }
}
