/*
 * Enumerates the two access directions by short code, with numeric serial names and lookup from
 * raw values.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class Rw(public val value: Short) {
    @SerialName("0")
    READ(0),

    @SerialName("1")
    WRITE(1),

    ;

    public companion object {
        /**
         * Linear scan, so any value other than 0 or 1 makes first throw NoSuchElementException.
         */
        public fun createFromValue(value: Short): Rw = Rw.values().first { it.value == value }

        public fun createFromValues(values: Array<Short>): Array<Rw> =
        values.map{ Rw.createFromValue(it) }.toTypedArray()
    }
}
