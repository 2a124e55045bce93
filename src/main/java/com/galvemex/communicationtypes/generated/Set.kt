/*
 * Maps the raw Short values 0 and 1 to OFF and ON, converting either a single value or an array
 * element by element.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class Set(public val value: Short) {
    @SerialName("0") OFF(value = 0),
    @SerialName("1") ON(value = 1);

    public companion object {
        public fun createFromValue(value: Short): Set {
            // first throws NoSuchElementException when no constant matches, so a value such as 2
            // fails here and aborts createFromValues too.
            return values().first { it.value == value }
        }

        public fun createFromValues(values: Array<Short>): Array<Set> {
            return values.map { value ->
                Set.createFromValue(value)
            }.toTypedArray()
        }
    }
}
